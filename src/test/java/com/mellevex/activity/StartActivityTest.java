/*
 * Runs StartActivity with a fixed signing certificate and a local PublisherServer, and wraps its
 * listener in a proxy that records every call before forwarding it. Tests drive the buttons
 * through Ui after init() has gone through consent and permissions, then look up the recorded
 * calls by name. Calls made from background threads are awaited with Ui.await.
 */
package com.mellevex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.Signature;
import android.widget.TextView;

import com.jalnomex.grannysmith.vivo.R;
import com.mellevex.east2westsdk.Callback;
import com.mellevex.east2westsdk.Const;
import com.vivo.unionsdk.open.VivoUnionSDK;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Proxy;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import stubs.PublisherServer;
import stubs.StartExample;
import stubs.Ui;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {
    private PublisherServer server;
    private ActivityController<StartActivity> controller;
    private StartActivity activity;
    /** The listener's calls, each as its name and arguments. */
    private final List<List<Object>> calls = new ArrayList<>();

    @Before
    public void start() throws Exception {
        // The certificate is set before the activity is built, so the activity logs this
        // certificate's digest during setup.
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[] {new Signature(StartExample.CERT)};
        // The server has to be listening before setup, because init fetches the params from it.
        server = PublisherServer.start(app);
        controller = Robolectric.buildActivity(StartActivity.class).setup();
        activity = controller.get();
        // The real listener is captured before it is replaced, so the proxy forwards to the
        // listener and not to itself.
        Callback.CallbackListener listener = activity.mListener;
        activity.mListener = (Callback.CallbackListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {Callback.CallbackListener.class}, (proxy, method, args) -> {
                    List<Object> call = new ArrayList<>(List.of(method.getName()));
                    // Each call is recorded as the method name followed by its arguments. args is
                    // null for methods without parameters, which gives a one-element list.
                    call.addAll(args == null ? List.of() : Arrays.asList(args));
                    calls.add(call);
                    // Forwarding keeps the activity's own handling unchanged, so recording does
                    // not alter what the tests observe.
                    return method.invoke(listener, args);
                });
    }

    @After
    public void stop() {
        // Frees the port given in the settings, which the next test's server binds again.
        server.stop();
    }

    /**
     * Returns the first recorded call with this name, or null if there is none.
     */
    private List<Object> call(String name) {
        // Iterates over a copy, because listener calls can be added from other threads while
        // Ui.await is polling.
        for (List<Object> call : new ArrayList<>(calls)) {
            if (call.get(0).equals(name)) {
                return call;
            }
        }
        return null;
    }

    /** initClick, then consent and permissions as a user gives them. */
    private void init() {
        Ui.tap(activity, "Init");
        Ui.tap(activity, "同意");
        Ui.tap(activity, "btn_positive");
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // An all-zero result array grants every permission requested, since PERMISSION_GRANTED is
        // 0.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[request.requestedPermissions.length]);
    }

    @Test
    public void theSigningCertificateIsLogged() throws Exception {
        // %032x zero-pads the digest to 32 hex digits, which BigInteger would otherwise drop when
        // the leading bytes are zero. It must be the first log under the tag.
        byte[] md5 = MessageDigest.getInstance("MD5").digest(new Signature(StartExample.CERT).toByteArray());
        assertEquals(String.format("%032x", new BigInteger(1, md5)), ShadowLog.getLogsForTag("EAST2WESTSDK").get(0).msg);
    }

    @Test
    public void initShowsItemsPackagesAndAdsAndForwardsResume() {
        init();
        TextView text = activity.findViewById(R.id.tv);
        // The params arrive asynchronously, so the test waits for the ads line before reading the
        // item text.
        Ui.await(() -> text.getText().toString().contains("[ads is true]"));
        assertTrue(Const.mIsDebug);
        assertTrue(text.getText().toString().contains("onGameItemState*******************begin\n{\n{\nindex:com.jalnomex.grannysmith.coins.2000\nname:2000金币\nstate:0\nprice:2.0\n}"));
        assertTrue(text.getText().toString().contains("onGameItemPackage*******************begin\n{\n}\nonGameItemPackage*******************end"));
        // A pause followed by a resume checks that onResume is forwarded to the SDK log.
        controller.pause().resume();
        assertTrue(ShadowLog.getLogsForTag("EAST2WESTSDK").stream().anyMatch(log -> log.msg.equals("onResume")));
    }

    @Test
    public void buttonsAndTheBackKeyDoNothingBeforeInit() throws Exception {
        // Any exception from a thread started by the taps below lands in died instead of being
        // lost.
        List<Throwable> died = new ArrayList<>();
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> died.add(e));
        try {
            // The threads alive before the taps are snapshotted, so only the threads the taps
            // start are joined.
            Set<Thread> before = Thread.getAllStackTraces().keySet();
            Ui.tap(activity, "Pay");
            Ui.tap(activity, "Exchange");
            Ui.tap(activity, "Supplement");
            activity.onBackPressed();
            Ui.type(activity, "GSOUIE");
            Ui.tap(activity, "button1");
            // Each new thread gets up to 2 s to finish, so its failure is collected before the
            // asserts.
            for (Thread thread : Thread.getAllStackTraces().keySet()) {
                if (!before.contains(thread)) {
                    thread.join(2000);
                }
            }
        } finally {
            // The previous handler is restored even if a tap throws.
            Thread.setDefaultUncaughtExceptionHandler(handler);
        }
        // Before init, neither the buttons nor the back key may throw or reach the listener.
        assertEquals(List.of(), died);
        assertEquals(List.of(), calls);
    }

    @Test
    public void payAndSupplementReportEachOrder() {
        init();
        Ui.tap(activity, "Pay");
        // Element 0 of a record is the method name, so element 1 is the GameItem. The pay is
        // unpaid because no answer was set.
        Const.GameItem runes = (Const.GameItem) call("onPurchaseFailedCallBack").get(1);
        assertEquals("com.chillingo.puzzlecraft2.android.gplayrunes1", runes.index);
        assertEquals("123456", runes.cpOrderID);

        calls.clear();
        // Buys a second item directly, which payV2 also stores as UNPAID.
        activity.mBaseWrapper.purchase("com.jalnomex.grannysmith.unlock.ouie");
        Const.GameItem ouie = (Const.GameItem) call("onPurchaseFailedCallBack").get(1);
        assertEquals("解锁救火员欧易", ouie.name);
        // Only the runes order is marked paid. Supplement then reports it as a success and reports
        // ouie as a failure.
        VivoUnionSDK.setOrderAnswer(runes.orderID, 0);
        calls.clear();
        Ui.tap(activity, "Supplement");
        assertEquals(List.of("onSupplementPurchaseSuccessCallBack", runes), call("onSupplementPurchaseSuccessCallBack"));
        assertEquals(ouie, call("onSupplementPurchaseFailedCallBack").get(1));

        // A second Supplement reports no success again, so an order that has already been reported
        // is not reported twice.
        calls.clear();
        Ui.tap(activity, "Supplement");
        assertNull(call("onSupplementPurchaseSuccessCallBack"));
    }

    @Test
    public void exchangeAndTheBackKeyRedeemCodes() {
        init();
        // Cancelling the redeem dialog reports a cancel with no arguments.
        Ui.tap(activity, "Exchange");
        Ui.tap(activity, "取消");
        assertEquals(List.of("onExchangeCancelCallBack"), call("onExchangeCancelCallBack"));

        // Redeeming goes through the server, so the test awaits the success before reading the
        // item.
        Ui.tap(activity, "Exchange");
        Ui.type(activity, "GSOUIE");
        Ui.tap(activity, "确定");
        Ui.await(() -> call("onExchangeSuccessCallBack") != null);
        assertEquals("com.jalnomex.grannysmith.unlock.ouie", call("onExchangeSuccessCallBack").get(1));

        calls.clear();
        // The back key opens the same code entry. GSOUIE now fails, because the server removes a
        // code once it is used, while GSSTANLEY still succeeds.
        activity.onBackPressed();
        Ui.type(activity, "GSOUIE");
        Ui.tap(activity, "button1");
        Ui.await(() -> call("onExchangeFailedCallBack") != null);
        activity.onBackPressed();
        Ui.type(activity, "GSSTANLEY");
        Ui.tap(activity, "button1");
        Ui.await(() -> call("onExchangeSuccessCallBack") != null);
        assertEquals("com.jalnomex.grannysmith.unlock.stanley", call("onExchangeSuccessCallBack").get(1));
    }

    @Test
    public void theAnnouncementShowsTheParamsImageAndCloses() {
        init();
        // The announcement URL is known only after the params have been fetched.
        Ui.await(() -> Const.netWorkParam.announcementUrl != null);
        Ui.tap(activity, "Announcement");
        // The Announcement button starts AnnouncementActivity. That intent is then built into an
        // activity by hand.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        AnnouncementActivity announcement = Robolectric.buildActivity(AnnouncementActivity.class, intent).setup().get();
        // The image is awaited because it is downloaded from the server.
        Ui.await(() -> Ui.texts(announcement.getWindow().getDecorView()).contains("[image 64x32]"));
        Ui.tap(announcement, "tv_top_close_btn");
        assertTrue(announcement.isFinishing());

        // Empty params carry no URL: the activity shows no image and stays open.
        Const.netWorkParam = new Const.NetWorkParam();
        AnnouncementActivity empty = Robolectric.buildActivity(AnnouncementActivity.class, intent).setup().get();
        Ui.await(() -> Ui.texts(empty.getWindow().getDecorView()).contains("[no image]"));
        assertFalse(empty.isFinishing());
    }
}

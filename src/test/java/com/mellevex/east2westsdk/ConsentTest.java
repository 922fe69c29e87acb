/*
 * Checks the privacy consent shown when Main starts. Accepting stores a flag and moves on to the
 * permission dialog, declining exits with status 0, and the link opens a WebView. That WebView's
 * JavaScript bridge moves between three bundled pages, and every link in them names a method of
 * the bridge.
 */
package com.mellevex.east2westsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.jalnomex.grannysmith.vivo.Main;
import com.mellevex.east2westsdk.view.PermissionRequestDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubs.Engine;
import stubs.Exits;
import stubs.Ui;

@RunWith(RobolectricTestRunner.class)
public class ConsentTest {

    @Test
    public void acceptGoesOnToPermissionsAndIsRemembered() {
        Main main = Engine.start();
        // Accepting stores "true" under Const.PRICACYPLLICY, and the permission dialog follows at
        // once.
        Ui.tap(main, "同意");
        assertEquals("true", SharedPreferencesUtilEx.getData(Const.PRICACYPLLICY, ""));
        assertTrue(Ui.texts(Ui.top(main)).contains("位置权限"));

        // A second start finds the stored flag and goes straight to the permissions.
        main = Engine.start();
        List<String> shown = Ui.texts(Ui.top(main));
        assertTrue(shown.contains("位置权限"));
        assertFalse(shown.contains("同意"));
    }

    @Test
    public void declineEndsTheApp() {
        Main main = Engine.start();
        // statusOf turns System.exit into an Exit and returns its status. Declining ends the app
        // without storing the flag.
        assertEquals(0, Exits.statusOf(() -> Ui.tap(main, "不同意")));
        assertTrue(main.isFinishing());
        assertEquals("", SharedPreferencesUtilEx.getData(Const.PRICACYPLLICY, ""));
    }

    @Test
    public void theLinkOpensThePoliciesWhosePagesLinkToEachOther() throws Exception {
        Main main = Engine.start();
        // The link opens a dialog holding a WebView, with JavaScript on and the privacy policy
        // loaded.
        Ui.tap(main, "protocol_text");
        Dialog policy = Ui.dialogs().get(Ui.dialogs().size() - 1);
        WebView web = (WebView) Ui.find(policy.getWindow().getDecorView(), "webview");
        ShadowWebView page = shadowOf(web);
        assertTrue(web.getSettings().getJavaScriptEnabled());
        assertEquals("file:///android_asset/html/PrivacyPolicy.html", page.getLastLoadedUrl());

        // The bridge is registered under the name "protocol", which is the object the pages' links
        // call.
        Object bridge = page.getJavascriptInterface("protocol");
        assertNotNull(bridge);
        String[][] links = {{"toPrivacyPolicyChild", "PrivacyPolicy-child.html", "示例娱乐儿童隐私保护协议"},
                {"toProtocol", "Protocol.html", "示例娱乐用户服务协议"},
                {"toPrivacyPolicy", "PrivacyPolicy.html", "示例娱乐隐私保护协议"}};
        for (String[] link : links) {
            Method method = bridge.getClass().getMethod(link[0]);
            // Allows reflection to invoke the method even when the bridge's class is not public.
            method.setAccessible(true);
            method.invoke(bridge);
            // Lets the load that the bridge posted run before the URL and the title are checked.
            Ui.idle();
            assertEquals("file:///android_asset/html/" + link[1], page.getLastLoadedUrl());
            assertTrue(Ui.texts(policy.getWindow().getDecorView()).contains(link[2]));
        }

        // Every link of the pages names a method the bridge offers to JavaScript.
        for (String html : List.of("PrivacyPolicy.html", "PrivacyPolicy-child.html", "Protocol.html")) {
            // Each page must hold at least one javascript:object.method() link.
            String text = PermissionRequestDialog.PreadJsonFile("html/" + html, main);
            Matcher call = Pattern.compile("javascript:(\\w+)\\.(\\w+)\\(\\)").matcher(text);
            assertTrue(html, call.find());
            do {
                assertEquals("protocol", call.group(1));
                // WebView exposes only methods annotated @JavascriptInterface, so a link to an
                // unannotated method would do nothing.
                assertNotNull(bridge.getClass().getMethod(call.group(2)).getAnnotation(JavascriptInterface.class));
            } while (call.find());
        }

        // The back arrow closes the policy dialog once the posted work has run.
        View back = Ui.find(policy.getWindow().getDecorView(), "iv_back");
        back.performClick();
        Ui.idle();
        assertFalse(policy.isShowing());
    }
}

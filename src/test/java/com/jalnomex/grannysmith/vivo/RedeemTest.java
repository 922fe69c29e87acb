/*
 * Robolectric tests of the redeem-code flow against a local publisher server stub: the engine's
 * "redeem" command opens the input dialog, a code is typed and confirmed, and the test waits for
 * the status the worker thread sets.
 */
package com.jalnomex.grannysmith.vivo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.mellevex.east2westsdk.Wrapper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import stubs.Engine;
import stubs.PublisherServer;
import stubs.Ui;

@RunWith(RobolectricTestRunner.class)
public class RedeemTest {
    private PublisherServer server;
    private Main main;

    @Before
    public void start() throws Exception {
        main = Engine.start();
        // The server stub answers redeem requests and is stopped after each test.
        server = PublisherServer.start(main);
        Ui.newToasts();
        // Starting from 0 lets the waits tell a new result from an old one.
        Game.getInstance().setStatus(0);
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * Types the code into the redeem dialog, confirms, and waits for the request on its worker
     * thread to set the expected status.
     */
    private void redeem(String code, int status) {
        Engine.command(main, "redeem");
        Ui.idle();
        Ui.type(main, code);
        Ui.tap(main, "确定");
        Ui.await(() -> Game.getInstance().getStatus() == status);
    }

    @Test
    public void aCodeRedeemsItsItemOnce() {
        redeem("GSSCRUFFY", 701);
        Ui.await(() -> Ui.newToasts().contains("兑换成功:解锁笨笨狗"));
        // The same code a second time is refused with -999 and one error toast.
        redeem("GSSCRUFFY", -999);
        Ui.await(() -> Ui.newToasts().equals(List.of("兑换码错误!")));
    }

    @Test
    public void wrongCodesAndClientsFailAndCancelClearsLoading() {
        redeem("", -999);
        // Reset between attempts so the next wait does not pass on the previous -999.
        Game.getInstance().setStatus(0);
        redeem("NOPE", -999);
        Game.getInstance().setStatus(0);
        // A different appid makes even a valid code fail; the later "redeem" command restores the
        // configured service.
        Wrapper.getInstance().exchange("other-app", "local-exchange-token", "http://localhost:18761/exchange");
        Ui.idle();
        Ui.type(main, "GS2000");
        Ui.tap(main, "确定");
        Ui.await(() -> Game.getInstance().getStatus() == -999);
        redeem("GS2000", 2000);
        Ui.await(() -> Ui.newToasts().contains("兑换成功:2000金币"));

        // Cancelling the dialog sends no request and sets -999.
        Engine.command(main, "redeem");
        Ui.idle();
        Ui.tap(main, "取消");
        assertEquals(-999, Game.getInstance().getStatus());
    }

    @Test
    public void withoutNetworkRedeemOnlyToasts() {
        // With no active network the command fails at once with one toast and no dialog.
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Engine.command(main, "redeem");
        assertEquals(-999, Game.getInstance().getStatus());
        assertEquals(List.of("这是一个兑换码系统,但您似乎没有网络连接!"), Ui.newToasts());
    }
}

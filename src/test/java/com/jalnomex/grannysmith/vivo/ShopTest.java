/*
 * Drives the coin shop of Main through the engine's showBuyCoinsDialog command and taps, then
 * checks Game's status, the stored free-coin counters and the toasts. Each test starts a fresh
 * Main with the clock at local noon, so a ten-minute cooldown stays within the same day. The tests
 * cover four cases: paid packs, the daily free-ad limit, the cooldown after every second claim,
 * and the screen with no network.
 */
package com.jalnomex.grannysmith.vivo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.SystemClock;

import com.vivo.unionsdk.open.VivoUnionSDK;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystem;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.List;

import stubs.Engine;
import stubs.Ui;

@RunWith(RobolectricTestRunner.class)
public class ShopTest {
    private Main main;

    @Before
    public void start() {
        // Engine.start launches InitIap and returns the Main that it starts.
        main = Engine.start();
        // Noon of a day in the local zone, so ten minutes on stay in that day.
        SystemClock.setCurrentTimeMillis(LocalDateTime.of(2026, 12, 12, 12, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli());
        // Drains the toasts raised so far, so that a later newToasts check sees only the toasts
        // from the test's own taps.
        Ui.newToasts();
    }

    /**
     * Returns the last dialog in Ui.dialogs, which is taken to be the shop this command has just
     * opened. If no dialog shows, get(-1) throws.
     */
    private Dialog shop() {
        Engine.command(main, "showBuyCoinsDialog");
        List<Dialog> dialogs = Ui.dialogs();
        return dialogs.get(dialogs.size() - 1);
    }

    /**
     * A view with this id exists anywhere in the dialog's view tree.
     */
    private boolean shown(Dialog dialog, String id) {
        return Ui.find(dialog.getWindow().getDecorView(), id) != null;
    }

    @Test
    public void coinPacksGoToPayAndTheBackgroundCloses() {
        // With no pay answer set, payV2 answers UNPAID (-2). The app then shows the failure dialog
        // and leaves the status at -999.
        shop();
        Ui.tap(main, "buy1");
        assertEquals(List.of("温馨提示", "支付失败", "确定"), AppTest.dialog(main));
        assertEquals(-999, Game.getInstance().getStatus());

        // The answer is consumed by a single payV2 call, so only this buy3 is paid. That leads to
        // status 50000.
        VivoUnionSDK.setNextPayAnswer(0);
        shop();
        Ui.tap(main, "buy3");
        assertEquals(List.of("温馨提示", "购买成功", "确定"), AppTest.dialog(main));
        assertEquals(50000, Game.getInstance().getStatus());

        // Resets the status first, so the -999 checked below can only come from tapping the
        // background.
        Game.getInstance().setStatus(0);
        Dialog shop = shop();
        Ui.tap(main, "ad_bg");
        assertFalse(shop.isShowing());
        assertEquals(-999, Game.getInstance().getStatus());
    }

    @Test
    public void freeCoinsComeFromAnAdAtMostTenADay() {
        shop();
        Ui.tap(main, "buy_show_ad");
        // One ad claim adds 500 to the status, counts one claim and stores the current time as the
        // moment of the last claim.
        assertEquals(500, Game.getInstance().getStatus());
        assertEquals(1, AppUtil.getDataAsInt(Config.freeCoinsCount));
        assertEquals(ShadowSystem.currentTimeMillis(), AppUtil.getDataAsLong(Config.AD_COUNT_SECOND));

        // Ten claims already counted: the tap only raises the limit toast, and the shop stays
        // open.
        AppUtil.setDataAsInt(Config.freeCoinsCount, 10);
        Dialog shop = shop();
        Ui.tap(main, "buy_show_ad");
        assertEquals(List.of("您今日领取已达上线，明天再来吧!"), Ui.newToasts());
        assertTrue(shop.isShowing());

        // On the next day, opening the shop resets the count to zero.
        ShadowSystemClock.advanceBy(Duration.ofDays(1));
        shop();
        assertEquals(0, AppUtil.getDataAsInt(Config.freeCoinsCount));
    }

    @Test
    public void afterEverySecondClaimTheAdCoolsDownForTenMinutes() {
        // The last claim was 125 s ago and two claims are counted. The cooldown is 600 − 125 = 475
        // s, which the toast shows as 7 min 55 s.
        long now = ShadowSystem.currentTimeMillis();
        AppUtil.setDataAsLong(Config.freeCoinsDay, now);
        AppUtil.setDataAsInt(Config.freeCoinsCount, 2);
        AppUtil.setDataAsLong(Config.AD_COUNT_SECOND, now - 125_000);
        Dialog shop = shop();
        assertFalse(shown(shop, "buy_show_ad"));
        Ui.tap(main, "buy_show_ad_wait");
        assertEquals(List.of("冷却中,请 7 分 55 秒后重试"), Ui.newToasts());

        // With an odd count (3), no cooldown applies, even though the last claim was only 125 s
        // ago.
        AppUtil.setDataAsInt(Config.freeCoinsCount, 3);
        assertTrue(shown(shop(), "buy_show_ad"));

        // With an even count again but the full 475 s gone by, the ad button is back and the wait
        // button is gone.
        AppUtil.setDataAsInt(Config.freeCoinsCount, 4);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(475));
        shop = shop();
        assertTrue(shown(shop, "buy_show_ad"));
        assertFalse(shown(shop, "buy_show_ad_wait"));
    }

    @Test
    public void withoutNetworkOnlyTheNoNetworkButtonShows() {
        // With no active network, only the no-network button is built. Tapping it only toasts and
        // leaves the shop open.
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Dialog shop = shop();
        assertNull(Ui.find(shop.getWindow().getDecorView(), "buy_show_ad"));
        assertNull(Ui.find(shop.getWindow().getDecorView(), "buy_show_ad_wait"));
        assertNotNull(Ui.find(shop.getWindow().getDecorView(), "buy_show_ad_black"));
        Ui.tap(main, "buy_show_ad_black");
        assertEquals(List.of("请检查您的网络连接"), Ui.newToasts());
        assertTrue(shop.isShowing());
    }
}

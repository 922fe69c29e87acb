/*
 * Robolectric tests for rewarded ads and the daily gift: they drive the engine with text commands
 * and read the game status and the topmost dialog. Each test starts a fresh Main through the
 * engine stub; clock and stored gift values are set directly to step through days.
 */
package com.jalnomex.grannysmith.vivo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystem;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import stubs.Engine;
import stubs.Ui;

@RunWith(RobolectricTestRunner.class)
public class AdGiftTest {
    /**
     * Expected gift texts by status code: 1 to 3 for a plain claim, 4 to 6 for the doubled one.
     */
    private static final Map<Integer, String> GIFTS = Map.of(1, "1个头盔", 2, "1个香蕉皮", 3, "1个棒球",
            4, "2个头盔", 5, "2个香蕉皮", 6, "2个棒球");
    private Main main;

    @Before
    public void start() {
        main = Engine.start();
    }

    @Test
    public void adsGiveTheirRewardOnlyWhenClosed() {
        // Status each ad command should leave once the ad is closed; the loop resets the status
        // first, so map order does not matter.
        Map<String, Integer> codes = Map.of("showAD scruffy", 901, "showAD stanley", 902, "showAD ouie", 903,
                "showAD skip", 600, "showAD doubleGet", 602, "justShowAD", -999);
        for (Map.Entry<String, Integer> command : codes.entrySet()) {
            Game.getInstance().setStatus(0);
            Engine.command(main, command.getKey());
            // Still 0 right after the command: the reward must wait for the ad to close.
            assertEquals(0, Game.getInstance().getStatus());
            // Letting the UI run closes the ad, and only then is the status set.
            Ui.idle();
            assertEquals(command.getKey(), command.getValue().intValue(), Game.getInstance().getStatus());
        }
    }

    @Test
    public void theDailyGiftComesOnceADayAndDoublesThroughAnAd() {
        Engine.command(main, "day_gift");
        Ui.tap(main, "go");
        int code = Game.getInstance().getStatus();
        assertTrue(code >= 1 && code <= 3);
        assertEquals(List.of("每日礼物", "您领取了 " + GIFTS.get(code) + "!", "确定"), AppTest.dialog(main));

        Game.getInstance().setStatus(0);
        Engine.command(main, "day_gift");
        // A second claim on the same day is refused with -999.
        assertEquals(-999, Game.getInstance().getStatus());

        // Moving the clock a day ahead makes the gift available again.
        ShadowSystemClock.advanceBy(Duration.ofDays(1));
        Engine.command(main, "day_gift");
        Ui.tap(main, "doubleGo");
        Ui.idle();
        code = Game.getInstance().getStatus();
        assertTrue(code >= 4 && code <= 6);
        assertEquals(List.of("每日礼物", "您领取了 " + GIFTS.get(code) + "!", "确定"), AppTest.dialog(main));
        // After the two claims the stored claim count is 3.
        assertEquals(3, AppUtil.getDataAsInt(Config.giftCount));
    }

    @Test
    public void giftsGrowWithTheDaysClaimed() {
        // Extra coin text for a plain claim by claim count: for count 20 "go" expects 3000 coins
        // and count 31 no coins.
        Map<Integer, String> coins = Map.of(3, "和1000金币", 10, "和2000金币", 20, "和3000金币", 30, "和4000金币", 31, "");
        // The doubled extras: count 10 with "doubleGo" expects 4000, while count 30 stays at 4000.
        Map<Integer, String> doubled = Map.of(3, "和2000金币", 10, "和4000金币", 20, "和6000金币", 30, "和4000金币", 31, "");
        // Last claim set to now, so each one-day step below makes a new claim due.
        AppUtil.setDataAsLong(Config.giftDay, ShadowSystem.currentTimeMillis());
        for (int count : coins.keySet()) {
            for (String claim : List.of("go", "doubleGo")) {
                AppUtil.setDataAsInt(Config.giftCount, count);
                ShadowSystemClock.advanceBy(Duration.ofDays(1));
                Engine.command(main, "day_gift");
                Ui.tap(main, claim);
                Ui.idle();
                int code = Game.getInstance().getStatus();
                String extra = (claim.equals("go") ? coins : doubled).get(count);
                // code % 10 maps the status back to a gift key, so the texts are compared without
                // depending on how coins are encoded.
                assertEquals(count + " " + claim, "您领取了 " + GIFTS.get(code % 10) + extra + "!", AppTest.dialog(main).get(1));
                // The count advances by one per claim and falls back to 1 once it is past 30: 30
                // gives 31, 31 gives 1.
                assertEquals(count > 30 ? 1 : count + 1, AppUtil.getDataAsInt(Config.giftCount));
            }
        }
    }
}

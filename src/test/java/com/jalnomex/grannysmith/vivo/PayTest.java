/*
 * Robolectric tests of pay through the union SDK stub: each sets the stub's next pay answer, runs
 * a buy command, then checks the status, the dialog and the toasts.
 */
package com.jalnomex.grannysmith.vivo;

import static org.junit.Assert.assertEquals;

import com.vivo.unionsdk.open.VivoUnionSDK;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

import stubs.Engine;
import stubs.Ui;

@RunWith(RobolectricTestRunner.class)
public class PayTest {
    private Main main;

    @Before
    public void start() {
        main = Engine.start();
        Ui.newToasts();
    }

    @Test
    public void unlocksArePaidThroughTheUnionSdk() {
        Engine.command(main, "unlockAll");
        // With no pay answer set, the buy fails with the failure dialog and -999.
        assertEquals(List.of("温馨提示", "支付失败", "确定"), AppTest.dialog(main));
        assertEquals(-999, Game.getInstance().getStatus());

        Map<String, Integer> codes = Map.of("unlockAll", 601, "buyRoles scruffy", 701, "buyRoles stanley", 702, "buyRoles ouie", 703);
        for (Map.Entry<String, Integer> command : codes.entrySet()) {
            // Answer 0 makes the stub report a paid order, so each command should leave its own
            // status code.
            VivoUnionSDK.setNextPayAnswer(0);
            Engine.command(main, command.getKey());
            assertEquals(command.getKey(), command.getValue().intValue(), Game.getInstance().getStatus());
            assertEquals(List.of("温馨提示", "购买成功", "确定"), AppTest.dialog(main));
        }
    }

    @Test
    public void cancelledPayFailsWithAToast() {
        Game.getInstance().setStatus(0);
        VivoUnionSDK.setNextPayAnswer(-1);
        Engine.command(main, "buyRoles ouie");
        assertEquals(List.of("温馨提示", "支付失败", "确定"), AppTest.dialog(main));
        // A cancelled pay also shows exactly one toast.
        assertEquals(List.of("取消支付"), Ui.newToasts());
        assertEquals(-999, Game.getInstance().getStatus());
    }

    @Test
    public void withoutAnAccountPaySignsInFirst() {
        // An account id of "ERROR" forces a sign-in before pay.
        Config.OPEN_ID = "ERROR";
        Game.getInstance().setStatus(0);
        VivoUnionSDK.setNextPayAnswer(0);
        Engine.command(main, "buyRoles scruffy");
        assertEquals("local-open-id", Config.OPEN_ID);
        // The first buy only signs in and fails; the second, now signed in, unlocks.
        assertEquals(-999, Game.getInstance().getStatus());
        Engine.command(main, "buyRoles scruffy");
        assertEquals(701, Game.getInstance().getStatus());
    }
}

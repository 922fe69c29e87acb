/*
 * Robolectric tests of the app shell: the launcher's setup, engine commands that read or clear the
 * status, message dialogs and the exit prompt. Each test starts Main through the engine stub and
 * reads the texts of the topmost dialog.
 */
package com.jalnomex.grannysmith.vivo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Build;

import com.vivo.mobilead.manager.VivoAdManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import stubs.Engine;
import stubs.Exits;
import stubs.Ui;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    private Main main;

    @Before
    public void start() {
        main = Engine.start();
    }

    /**
     * Texts of the topmost dialog in order; the other test classes use it as well.
     */
    static List<String> dialog(Main main) {
        return Ui.texts(Ui.top(main));
    }

    @Test
    public void launcherStartsMainBehindTheConsentAndAnswersTheEngine() {
        // Start-up must have used the app's own Application class and passed the ad media id.
        assertTrue(RuntimeEnvironment.getApplication() instanceof CmgameApplication);
        assertEquals(Config.MEDIA_ID, VivoAdManager.getInstance().getMediaId());
        assertEquals("local-open-id", Config.OPEN_ID);
        // Main opens behind the privacy consent dialog.
        assertTrue(dialog(main).contains("《隐私保护协议》"));
        assertEquals(Build.VERSION.RELEASE, Engine.command(main, "getosname"));
        assertEquals(Build.MODEL, Engine.command(main, "getmodelname"));
    }

    @Test
    public void storeStatusIsReadThenCleared() {
        Game.getInstance().setStatus(702);
        // The status comes back as text and stays set until "reStatus" clears it.
        assertEquals("702", Engine.command(main, "storeGetStatus"));
        Engine.command(main, "reStatus");
        assertEquals("0", Engine.command(main, "storeGetStatus"));
    }

    @Test
    public void messageCommandsShowTheirDialogs() {
        Game.getInstance().setStatus(500);
        // Showing the coins dialog also resets the status to 0.
        Engine.command(main, "doubleCoinsDialog 300");
        assertEquals(0, Game.getInstance().getStatus());
        assertTrue(dialog(main).contains("您领取了 300 枚金币!"));
        Engine.command(main, "showDialog stanley");
        assertTrue(dialog(main).contains("您获得了 史爷爷 的使用权，快去看看吧!"));
        Engine.command(main, "noCoins");
        assertEquals(List.of("金币不足", "快去商店购买金币吧", "确定"), dialog(main));
    }

    @Test
    public void exitAsksAndOnlyConfirmEndsTheGame() {
        Engine.command(main, "ExitGames");
        // Choosing to continue keeps the activity open.
        Ui.tap(main, "继续游戏");
        assertFalse(main.isFinishing());
        Engine.command(main, "ExitGames");
        // Confirming the exit ends the process with status 0 and finishes the activity.
        assertEquals(0, Exits.statusOf(() -> Ui.tap(main, "退出")));
        assertTrue(main.isFinishing());
    }
}

/*
 * The start example (not a test): under Robolectric it starts the publisher-server stand-in, gives
 * the package a signing certificate as an installed APK has, and launches InitIap and the Main it
 * starts (or StartActivity, with -Dscreen=StartActivity). Then it runs the steps of -Dsteps, split
 * at ';': an engine command sent to Main.command, "tap <view id name or text>", "type <text>" (into
 * the newest dialog's text field), or "back". The system's permission prompt is answered "allow".
 * After each step it prints the command's return value, the texts of the showing dialogs and of
 * the screen (when it changed), the new toasts and the SDK's log lines. Run it as the README says.
 */
package stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.SystemClock;

import com.jalnomex.grannysmith.vivo.Main;
import com.mellevex.activity.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartExample {
    private static ShadowActivity.PermissionsRequest answered;
    private static String lastScreen;
    private static int logsRead;

    /** Stands for the bytes of the certificate an installed APK is signed with. */
    public static final String CERT = "6c6f63616c2074657374207369676e696e67206365727469666963617465";

    @Test
    public void run() throws Exception {
        // The app package reads Robolectric's clock: run the game on today's date, as a device would.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[] {new Signature(CERT)};
        PublisherServer server = PublisherServer.start(app);
        Exits.trap();
        Deque<Activity> screens = new ArrayDeque<>();
        try {
            screens.push("StartActivity".equals(System.getProperty("screen"))
                    ? Robolectric.buildActivity(StartActivity.class).setup().get() : Engine.start());
            show("start", null, screens);
            for (String step : System.getProperty("steps", "").split(";")) {
                step = step.trim();
                if (step.isEmpty()) {
                    continue;
                }
                String result = null;
                Activity activity = screens.peek();
                if (step.startsWith("tap ")) {
                    Ui.tap(activity, step.substring(4).trim());
                } else if (step.startsWith("type ")) {
                    Ui.type(activity, step.substring(5).trim());
                } else if (step.equals("back")) {
                    activity.onBackPressed();
                } else {
                    result = Engine.command((Main) activity, step);
                }
                show(step, result, screens);
            }
        } catch (Exits.Exit exit) {
            System.out.println("the app ended: System.exit(" + exit.status + ")");
        } finally {
            Exits.release();
            server.stop();
        }
    }

    /** Lets the app's threads post back, follows started and finished screens, then prints. */
    private static void show(String step, String result, Deque<Activity> screens) throws ReflectiveOperationException, InterruptedException {
        for (int i = 0; i < 20; i++) {
            Ui.idle();
            Thread.sleep(25);
            Intent started = shadowOf(screens.peek()).getNextStartedActivity();
            if (started != null && started.getComponent() != null) {
                Class<? extends Activity> type = Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class);
                screens.push(Robolectric.buildActivity(type, started).setup().get());
            }
            ShadowActivity.PermissionsRequest asked = shadowOf(screens.peek()).getLastRequestedPermission();
            if (asked != null && asked != answered) {
                // The system's permission prompt: the user allows all.
                answered = asked;
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
                System.out.println("system permission prompt, allowed: " + String.join(", ", asked.requestedPermissions));
                int[] granted = new int[asked.requestedPermissions.length];
                screens.peek().onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
            }
            while (screens.size() > 1 && screens.peek().isFinishing()) {
                screens.pop();
            }
        }
        System.out.println("== " + step);
        if (result != null) {
            System.out.println("return: \"" + result + "\"");
        }
        for (Dialog dialog : Ui.dialogs()) {
            System.out.println("dialog: " + Ui.texts(dialog.getWindow().getDecorView()));
        }
        String screen = "screen " + screens.peek().getClass().getSimpleName()
                + (screens.peek().isFinishing() ? " (finished)" : "") + ": " + Ui.texts(screens.peek().getWindow().getDecorView());
        if (!screen.equals(lastScreen)) {
            System.out.println(screen);
            lastScreen = screen;
        }
        for (String toast : Ui.newToasts()) {
            System.out.println("toast: " + toast);
        }
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("EAST2WESTSDK");
        for (; logsRead < logs.size(); logsRead++) {
            System.out.println("log: " + logs.get(logsRead).msg);
        }
    }
}

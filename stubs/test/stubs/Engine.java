/*
 * Stand-in for the native engine's side (not libgrannysmith): starts the game as the launcher does
 * and sends Main the engine's commands, through the private Main.command(String) that JNI calls.
 */
package stubs;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.jalnomex.grannysmith.vivo.InitIap;
import com.jalnomex.grannysmith.vivo.Main;

import org.robolectric.Robolectric;

import java.lang.reflect.Method;

public final class Engine {

    private Engine() {
    }

    /** Launches InitIap, then the Main it starts. */
    public static Main start() {
        InitIap launcher = Robolectric.buildActivity(InitIap.class).setup().get();
        Intent intent = shadowOf(launcher).getNextStartedActivity();
        return (Main) Robolectric.buildActivity(Main.class, intent).setup().get();
    }

    public static String command(Main main, String command) {
        try {
            Method method = Main.class.getDeclaredMethod("command", String.class);
            method.setAccessible(true);
            return (String) method.invoke(main, command);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}

/*
 * What StartExample and the tests read off the screen under Robolectric (no stand-in of anything):
 * the showing dialogs and their texts, views by id name or text, new toasts, and waiting for the
 * app's worker threads to post back to the main thread.
 */
package stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

public final class Ui {
    private static Application toastsOf;
    private static int toastsRead;

    private Ui() {
    }

    /** Runs what is due on the main thread. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main thread until condition holds, waiting up to 10 s for worker threads. */
    public static void await(BooleanSupplier condition) {
        for (long end = System.nanoTime() + 10_000_000_000L; System.nanoTime() < end; ) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new AssertionError("condition not met in 10 s");
    }

    public static List<Dialog> dialogs() {
        List<Dialog> showing = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                showing.add(dialog);
            }
        }
        return showing;
    }

    /** The view that takes a tap: the newest showing dialog's, else the activity's. */
    public static View top(Activity activity) {
        List<Dialog> showing = dialogs();
        return showing.isEmpty() ? activity.getWindow().getDecorView()
                : showing.get(showing.size() - 1).getWindow().getDecorView();
    }

    /** The shown view under root whose id name or text is key; null when there is none. */
    public static View find(View root, String key) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root.getId() != View.NO_ID && root.getId() > 0) {
            try {
                if (root.getResources().getResourceEntryName(root.getId()).equals(key)) {
                    return root;
                }
            } catch (RuntimeException ignored) {
                // an id made in code has no name
            }
        }
        if (root instanceof TextView && key.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), key);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static void tap(Activity activity, String key) {
        View view = find(top(activity), key);
        if (view == null) {
            throw new AssertionError("nothing to tap: " + key);
        }
        // As a finger does, the tap goes to the nearest view that takes clicks.
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        idle();
    }

    /** Types text into the first text field of the newest dialog or the screen. */
    public static void type(Activity activity, String text) {
        EditText field = field(top(activity));
        if (field == null) {
            throw new AssertionError("no text field to type in");
        }
        field.setText(text);
    }

    private static EditText field(View root) {
        if (root instanceof EditText) {
            return (EditText) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                EditText found = field(((ViewGroup) root).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The shown texts under root, in layout order, and the size of each shown picture. */
    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        if (root.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (root instanceof TextView && ((TextView) root).getText().length() > 0) {
            texts.add(((TextView) root).getText().toString());
        }
        if (root instanceof ImageView && ((ImageView) root).getDrawable() instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) ((ImageView) root).getDrawable()).getBitmap();
            texts.add(bitmap == null ? "[no image]" : "[image " + bitmap.getWidth() + "x" + bitmap.getHeight() + "]");
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) root).getChildAt(i)));
            }
        }
        return texts;
    }

    /** The texts of the toasts shown since the last call. */
    public static List<String> newToasts() {
        if (toastsOf != RuntimeEnvironment.getApplication()) {
            toastsOf = RuntimeEnvironment.getApplication();
            toastsRead = 0;
        }
        List<Toast> shown = shadowOf(toastsOf).getShownToasts();
        List<String> texts = new ArrayList<>();
        for (; toastsRead < shown.size(); toastsRead++) {
            ShadowToast toast = Shadow.extract(shown.get(toastsRead));
            texts.add(ReflectionHelpers.getField(toast, "text"));
        }
        return texts;
    }
}

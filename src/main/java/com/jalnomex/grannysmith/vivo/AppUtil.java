package com.jalnomex.grannysmith.vivo;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoUnionSDK;

public abstract class AppUtil {
    /**
     * 判断当前时候有网络
     **/
    public static boolean isHaveNetwork() {
        // A null ConnectivityManager or no active network makes the result false instead of
        // throwing.
        ConnectivityManager cm = (ConnectivityManager) Main.activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean netWorkState = false;
        if (cm != null) {
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnected()) {
                if (networkInfo.getState() == NetworkInfo.State.CONNECTED) {
                    netWorkState = true;
                }
            }
        }
        return netWorkState;
    }

    static public void runUiToast(final CharSequence text) {
        // Posting through runOnUiThread lets callers on any thread show a toast.
        Main.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(Main.activity, text, Toast.LENGTH_SHORT).show();
            }
        });
    }

    static public void runUiDialog(final String title, final String message) {
        Main.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder _Builder = new AlertDialog.Builder(Main.activity);
                _Builder.setTitle(title);
                _Builder.setMessage(message);
                // The single button has no listener, so tapping it only dismisses the dialog.
                _Builder.setNegativeButton(R.string.yes_button, null);
                _Builder.show();
            }
        });
    }

    public static void flushLoading() {//去掉loading
        Game.getInstance().setStatus(-999);
    }

    public static void exitGame() {
        VivoExitCallback vivoExitCallback = new VivoExitCallback() {
            @Override
            public void onExitConfirm() {

                // On confirm, the activity is finished and then the whole process is ended;
                // onExitCancel is empty, so cancelling leaves the game running.
                Main.activity.finish();
                System.exit(0);
            }

            @Override
            public void onExitCancel() {

            }
        };
        VivoUnionSDK.exit(Main.activity, vivoExitCallback);
    }
    public static long getDataAsLong(String key) {
        // A missing long key reads as 0.
        return PreferenceManager.getDefaultSharedPreferences(Main.activity).getLong(key,0);
    }
    public static int getDataAsInt(String key) {
        // A missing int key reads as 1, not 0, which counters built on this helper rely on.
        return PreferenceManager.getDefaultSharedPreferences(Main.activity).getInt(key,1);
    }
    public static void setDataAsLong(String key,long val ) {
        // apply() updates the in-memory preferences at once and writes to disk asynchronously.
        PreferenceManager.getDefaultSharedPreferences(Main.activity).edit().putLong(key, val).apply();
    }
    public static void setDataAsInt(String key,int val ) {
        PreferenceManager.getDefaultSharedPreferences(Main.activity).edit().putInt(key, val).apply();
    }
}

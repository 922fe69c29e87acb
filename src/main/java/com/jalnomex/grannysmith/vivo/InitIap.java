/*
 * Launcher activity that loads the native library, starts Main in a new task at once, and finishes
 * itself when it stops.
 */
package com.jalnomex.grannysmith.vivo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

public class InitIap extends Activity {
    private static final String TAG = "InitIap";
    private RelativeLayout splash;
    private InitIap activity;
    public Intent intent = new Intent();

    static {
        // Loads the native game library when the class is loaded, before any instance is created.
        System.loadLibrary("grannysmith");
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        intent.setClassName(this, "com.jalnomex.grannysmith.vivo.Main");
        // The NEW_TASK flag means Main is launched into a new task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startSplash();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Finishing on stop takes this launcher off the back stack once Main covers it.
        finish();
    }

    private void startSplash() {
        activity.startActivity(intent);
    }

    private void startAnim() {
        AlphaAnimation anim = new AlphaAnimation(1.0f,1.0f);
        anim.setDuration(2000);
        anim.setFillAfter(true);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {


                activity.startActivity(intent);
                finish();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        splash.startAnimation(anim);
    }
}

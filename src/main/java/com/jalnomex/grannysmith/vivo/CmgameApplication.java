/*
 * Initialises the ad SDK manager with MEDIA_ID once, when the application process starts.
 */
package com.jalnomex.grannysmith.vivo;

import android.app.Application;

import com.vivo.mobilead.manager.VivoAdManager;

public class CmgameApplication extends Application {


    @Override
    public void onCreate() {
        super.onCreate();
        VivoAdManager.getInstance().init(this,Config.MEDIA_ID);
    }
}

/*
 * Stand-in for the vivo ad SDK (not the vendor's code), written for this project from its callers:
 * see interstitial/VivoInterstitialAd.
 */
package com.vivo.mobilead.manager;

import android.content.Context;

public class VivoAdManager {
    private static final VivoAdManager instance = new VivoAdManager();
    private String mMediaId;

    public static VivoAdManager getInstance() {
        return instance;
    }

    public void init(Context context, String mediaId) {
        mMediaId = mediaId;
    }

    /** The media id given to init; null before it. */
    public String getMediaId() {
        return mMediaId;
    }
}

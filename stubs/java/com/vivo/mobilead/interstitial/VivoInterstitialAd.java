/*
 * Stand-in for the vivo ad SDK (not the vendor's code), written for this project from its callers.
 * No ad is fetched or drawn: load() reports the ad ready (or failed before VivoAdManager.init),
 * showAd() reports it shown and then closed. Like the real SDK it calls the listener on the main
 * thread.
 */
package com.vivo.mobilead.interstitial;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.vivo.mobilead.listener.IAdListener;
import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.model.VivoAdError;

public class VivoInterstitialAd {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final InterstitialAdParams mParams;
    private final IAdListener mListener;

    public VivoInterstitialAd(Activity activity, InterstitialAdParams params, IAdListener listener) {
        mParams = params;
        mListener = listener;
    }

    public void load() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (VivoAdManager.getInstance().getMediaId() == null) {
                    mListener.onAdFailed(new VivoAdError(-1, "ad SDK not initialised, ad " + mParams.posId));
                } else {
                    mListener.onAdReady();
                }
            }
        });
    }

    public void showAd() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mListener.onAdShow();
                mListener.onAdClosed();
            }
        });
    }
}

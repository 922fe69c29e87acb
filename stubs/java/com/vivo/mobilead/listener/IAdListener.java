/*
 * Stand-in for the vivo ad SDK (not the vendor's code), written for this project from its callers:
 * see interstitial/VivoInterstitialAd.
 */
package com.vivo.mobilead.listener;

import com.vivo.mobilead.model.VivoAdError;

public interface IAdListener {
    void onAdReady();

    void onAdShow();

    void onAdFailed(VivoAdError error);

    void onAdClick();

    void onAdClosed();
}

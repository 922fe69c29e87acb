/*
 * Drives the interstitial ad flow around values shared in Config: initAD builds the ad object from
 * Config.POS_ID and Config.iAdListener, showAD records which reward is pending in Config.AD_NAME
 * before starting a load, and getADGift maps that stored name to a reward. initAD has to run
 * before showAD, which dereferences Config.mVivoInsertAd.
 */
package com.jalnomex.grannysmith.vivo;

import android.util.Log;

import com.vivo.mobilead.interstitial.InterstitialAdParams;
import com.vivo.mobilead.interstitial.VivoInterstitialAd;

public class ADUtil {

    private static final String TAG = "ADUtil";

    static void initAD() {
        Config.builder = new InterstitialAdParams.Builder(Config.POS_ID);
        Config.mVivoInsertAd = new VivoInterstitialAd(Main.activity, Config.builder.build(), Config.iAdListener);
    }

    static void showAD(String gift) {
        Config.AD_NAME = gift;
        Log.i(TAG,"showAD::"+ gift);
        Config.mVivoInsertAd.load();
    }

    static void getADGift() {
        Game game = Game.getInstance();
        // A null Config.AD_NAME would throw NullPointerException in this string switch; unknown
        // names fall through to default and grant nothing.
        switch (Config.AD_NAME){
            case "scruffy":
                game.setStatus(game.freeScruffy);
                break;
            case "stanley":
                game.setStatus(game.freeStanley);
                break;
            case "ouie":
                game.setStatus(game.freeOuie);
                break;
            case "skip":
                game.setStatus(game.skip);
                break;
            case "doubleGift":
                Main.gift.doubleGift();
                break;
            case "doubleGet":
                game.setStatus(game.doubleGet);
                break;
            case "Coins":
                game.setStatus(game.Coins500);
                // getDataAsInt returns 1 for a missing key, so the first reward stores 2 (1 + 1),
                // and later ones add one each.
                AppUtil.setDataAsInt(Config.freeCoinsCount, AppUtil.getDataAsInt(Config.freeCoinsCount) + 1);
                // Records when this reward was granted, in epoch milliseconds.
                AppUtil.setDataAsLong(Config.AD_COUNT_SECOND, System.currentTimeMillis());
                break;
            case "justShowAD":
            case "ERROR":
                AppUtil.flushLoading();
                break;
            default:
                break;
        }
    }
}

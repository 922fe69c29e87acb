/*
 * Holds app-wide static values: SDK identifiers, feature flags, mutable session strings, and the
 * keys for values stored through AppUtil. exchangeListen turns a redeemed commodity id into a Game
 * status code plus a toast, and clears the loading state on failure or cancel. iAdListener shows
 * the interstitial as soon as it is ready and asks ADUtil for the ad reward when it closes. That
 * listener calls showAd on mVivoInsertAd, so that field must be assigned before the ad reports
 * ready.
 */
package com.jalnomex.grannysmith.vivo;

import android.util.Log;

import com.mellevex.east2westsdk.Callback;
import com.mellevex.east2westsdk.Const;
import com.vivo.mobilead.interstitial.InterstitialAdParams;
import com.vivo.mobilead.interstitial.VivoInterstitialAd;
import com.vivo.mobilead.listener.IAdListener;
import com.vivo.mobilead.model.VivoAdError;

import java.util.ArrayList;

/**
 * Abstract with only static members, so it serves as a holder and is never instantiated itself.
 */
public abstract class Config {

    /**
     * Mutable; keeps the marker "ERROR" until some code assigns it.
     */
    static String AD_NAME = "ERROR";

    /**
     * 应用ID
     */
    final static String APP_ID = "YOUR_APP_ID";

    /** Vivo平台分配的媒体id */
    static final String MEDIA_ID = "YOUR_MEDIA_ID";
    /** Vivo平台分配的广告位id */
    static final String POS_ID = "YOUR_POS_ID";


    public final static String CP_ID = "YOUR_CP_ID";
    public final static String APP_KEY = "YOUR_APP_KEY";
    final static boolean isDebugPay = false;

    /**
     * These start as the marker "ERROR" and are not assigned within this class.
     */
    static String OPEN_ID = "ERROR";
    static String USERNAME = "ERROR";
    static String payLoadingName = "ERROR";

    final static boolean isNeedSplash = false;
    final static boolean isNeedAd = true;
    /**
     * An uninitialised static boolean, so it starts false.
     */
    static boolean isAtPayLogin;


    /**
     * Only the exchange success, failure and cancel callbacks have bodies; every other callback
     * does nothing.
     */
    static Callback.CallbackListener exchangeListen = new Callback.CallbackListener() {
        @Override
        public void onGameItemState(ArrayList<Const.GameItem> itemList) {

        }

        @Override
        public void onExchangeSuccessCallBack(String orderId) {

        }

        @Override
        public void onExchangeSuccessCallBack(String commodityId, String orderId) {
            // Maps in two steps: commodity id to an index from -1 to 3, then index to a status and
            // toast. An unknown id keeps -1 and reaches the default branch, so it shows no toast
            // and does not flush loading.
            int i = -1;
            switch (commodityId) {
                case "com.jalnomex.grannysmith.coins.2000":
                    i = 0;
                    break;
                case "com.jalnomex.grannysmith.unlock.scruffy":
                    i = 1;
                    break;
                case "com.jalnomex.grannysmith.unlock.stanley":
                    i = 2;
                    break;
                case "com.jalnomex.grannysmith.unlock.ouie":
                    i = 3;
                    break;
            }
            switch (i) {
                case 0:
                    // Records the Game code matching the redeemed item, such as Coins2000 (2000),
                    // for code reading Game's status.
                    Game.getInstance().setStatus(Game.getInstance().Coins2000);
                    AppUtil.runUiToast("兑换成功:2000金币");
                    break;
                case 1:
                    Game.getInstance().setStatus(Game.getInstance().buyScruffy);
                    AppUtil.runUiToast("兑换成功:解锁笨笨狗");

                    break;
                case 2:
                    Game.getInstance().setStatus(Game.getInstance().buyStanley);
                    AppUtil.runUiToast("兑换成功:解锁史爷爷");
                    break;
                case 3:
                    Game.getInstance().setStatus(Game.getInstance().buyOuie);
                    AppUtil.runUiToast("兑换成功:解锁救火员欧易");
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onExchangeFailedCallBack(String code, String errorMsg) {
            // Clears the loading state before showing the invalid-code toast.
            AppUtil.flushLoading();
            AppUtil.runUiToast("兑换码错误!");
        }

        @Override
        public void onExchangeCancelCallBack() {
            AppUtil.flushLoading();
        }

        @Override
        public void onLoginSuccessCallBack(Const.GameUser user) {

        }

        @Override
        public void onLoginFailedCallBack() {

        }

        @Override
        public void onLoginCancelCallBack() {

        }

        @Override
        public void onLoginInvalidCallBack() {

        }

        @Override
        public void onPurchaseSuccessCallBack(Const.GameItem mItem) {

        }

        @Override
        public void onSupplementPurchaseSuccessCallBack(Const.GameItem mItem) {

        }

        @Override
        public void onPurchaseFailedCallBack(Const.GameItem item) {

        }

        @Override
        public void onPurchaseCancelCallBack(Const.GameItem mItem) {

        }

        @Override
        public void onSupplementPurchaseFailedCallBack(Const.GameItem mItem, String mOrderID,
                                                       String errorMsg) {

        }

        @Override
        public void onGameItemPackage(ArrayList<Const.PackageGameItem> itemList) {

        }

        @Override
        public void onLicenseSuccess() {

        }

        @Override
        public void onLicenseFailed() {

        }

        @Override
        public void onChannelAccountSwitchedCallBack(String cHID) {

        }

        @Override
        public void onChannelAccountLogoutCallBack() {

        }

        @Override
        public void onIsShowAds(boolean arg0) {

        }

        @Override
        public void onLoginSuccessCallBack(String cHID) {

        }
    };

    /**
     * Keys for values stored through AppUtil. BuyCoinsDialog uses freeCoinsDay and freeCoinsCount,
     * and reads AD_COUNT_SECOND as epoch milliseconds.
     */
    static final String giftDay = "giftDay";//用户领取礼物的日期
    static final String giftCount = "giftCount";//用户领取次数
    static final String freeCoinsDay = "freeCoinsDay";
    static final String freeCoinsCount = "freeCoinsCount";
    static final String AD_COUNT_SECOND = "adCountSecond";

    /**
     * Shared interstitial ad and its params builder; nothing in this class assigns them.
     */
    static VivoInterstitialAd mVivoInsertAd;
    static InterstitialAdParams.Builder builder;

    static IAdListener iAdListener = new IAdListener() {
        @Override
        public void onAdReady() {
            Log.i("VIVOAD", "AdReady!");
            // Shows the ad the moment it loads, reading the shared static field.
            mVivoInsertAd.showAd();
        }

        @Override
        public void onAdShow() {

        }

        @Override
        public void onAdFailed(VivoAdError vivoAdError) {
            // 广告失败回调通知
            Log.i("VIVOAD", "AdFailed! vivoError is::" + vivoAdError);
        }

        @Override
        public void onAdClick() {
        }

        // Each close calls ADUtil.getADGift; nothing here checks whether the ad played in full.
        @Override
        public void onAdClosed() {
            // 关闭广告回调通知
            ADUtil.getADGift();
        }
    };
}

/*
 * Declares the listener interfaces through which results reach the game: one broad listener for
 * login, purchase, exchange, item-state, license and ad-visibility events, one for cloud-save
 * login, load and save outcomes, and one for video completion or failure. Only interfaces are
 * declared, so nothing here holds state. Implementers receive each outcome as a method call, and
 * the payloads use the plain data classes nested in Const.
 */
package com.mellevex.east2westsdk;

import java.util.ArrayList;

/**
 * Serves only as a holder for the three nested interfaces; it has no fields or methods of its own.
 */
public class Callback {

    /**
     * Description:   android 游戏接入回调接口
     */

    public interface CallbackListener {
        /**
         * 登录相关回调
         */
        void onLoginSuccessCallBack(Const.GameUser user);                                          //登陆成功回调

        void onLoginCancelCallBack();                                              //登陆取消回调

        void onLoginFailedCallBack();                                              //登陆失败回调

        void onChannelAccountSwitchedCallBack(String newuid);                       //渠道账户切换回调(成功)

        void onChannelAccountLogoutCallBack();                                     //渠道账户登出回调(成功)

        void onLoginInvalidCallBack();                                             //登录态失效回调(使用了渠道的账号系统，渠道会通过异常返回其所表示的状态，游戏开发者按照所传递的状态进行处理，如需跳转登录界面等操作)

        /**
         * 充值相关回调
         */

        void onPurchaseSuccessCallBack(Const.GameItem item);                 //充值购买成功回调

        void onPurchaseCancelCallBack(Const.GameItem item);                  //充值购买取消回调

        void onPurchaseFailedCallBack(Const.GameItem item);                  //充值购买失败回调

        void onSupplementPurchaseSuccessCallBack(Const.GameItem item);       //充值补发成功回调

        void onSupplementPurchaseFailedCallBack(Const.GameItem item, final String id, final String message);         //充值补发失败回调（充值订单id，返回值，返回码）

        /**
         * Overloads the GameUser form by parameter type, so a call with a bare null argument will
         * not compile without a cast.
         */
        void onLoginSuccessCallBack(String newuid);                     //登陆并授权成功回调(返回角色id)

        /**
         * 兑换相关回调
         */
        void onExchangeSuccessCallBack(String orderId);                            //兑换成功回调

        /**
         * Two-argument overload that puts the commodity id before the order id; implementers must
         * handle both overloads.
         */
        void onExchangeSuccessCallBack(String commodityId, String orderId);

        void onExchangeFailedCallBack(String code, String errorMsg);         // 兑换失败回调

        void onExchangeCancelCallBack();                                           // 兑换关闭回调


        /**
         * Receives the full item list, whose state values use the GAME_ITEM_STATE_* constants in
         * Const.
         */
        void onGameItemState(ArrayList<Const.GameItem> items);                  //道具状态(限购、打折等)回调(由于联运渠道网络问题引起的获取道具状态失败的回调)

        /**
         * Each PackageGameItem carries its own GameItem list, its price and a state value.
         */
        void onGameItemPackage(ArrayList<Const.PackageGameItem> items);         //礼包购买返回列表回调(由于网路等原因引起的获取礼包列表失败的回调)

        void onLicenseSuccess();

        void onLicenseFailed();
        /**
         * A single boolean reports whether ads are to be shown.
         */
        void onIsShowAds(boolean bIsShow);
    }

    /**
     * Every failure method here reports an int code rather than an exception.
     */
    public interface CloudSaveCallback{
        void onLoginCallback(int retCode, String message);
        void onLoadSuccessful(String data);
        /**
         * Overloads the String form by parameter type, so a bare null argument is ambiguous and
         * needs a cast.
         */
        void onLoadSuccessful(byte[] data);
        void onLoadFailed(int retCode);
        void onSaveSuccessful();
        void onSaveFailed(int retCode);
    }

    /**
     * The only failure detail passed is an int code.
     */
    public interface VideoAdCallback{
        void onVideoCompleted();
        void onVideoFailed(int retCode);
    }


}

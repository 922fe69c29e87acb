/*
 * Wraps VivoUnionSDK for setup, account login and purchases. goPay runs on the UI thread: with no
 * logged-in open id (the value "ERROR") it starts login instead of paying. Otherwise it stores the
 * product name in Config.payLoadingName, builds an order from that name's title and amount, and
 * calls payV2. On success doPay maps the stored name to a Game status or to the doubled daily
 * gift, then resets the name. Login callbacks write the open id and user name into Config, and
 * each one ends with a real-name check.
 */
package com.jalnomex.grannysmith.vivo;

import android.util.Log;

import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.VivoUnionSDK;

public abstract class PayUtil {
    private static final String TAG = "PayUtil";

    public static void initPay(){
        // Sets up the SDK on Main.activity, so Main.onCreate must have set it.
        VivoUnionSDK.initSdk(Main.activity, Config.APP_ID, false);
    }

    public static void goPay(final String payName){
        Main.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // No payment without an open id: this branch only logs in and marks the login as
                // started by a payment, so the purchase must be requested again afterwards.
                if(Config.OPEN_ID.equals("ERROR")){
                    Config.isAtPayLogin = true;
                    PayUtil.login();//支付前必须先登陆以获取openId
                }else{
                    // Saved before paying because the pay callback gets no product name; doPay
                    // reads it.
                    Config.payLoadingName = payName;

                    OrderBean orderBean = getOrderBean(payName);
                    VivoPayInfo payInfo = VivoSign.createPayInfo(Config.OPEN_ID, orderBean);

                    VivoUnionSDK.payV2(Main.activity, payInfo, new VivoPayCallback() {
                        @Override
                        public void onVivoPayResult(int i, OrderResultInfo orderResultInfo) {
                            // i支付状态码
                            switch (i){
                                // 0 is success; -1 is a failure that also toasts a cancellation;
                                // any other code is a plain failure.
                                case 0:
                                    AppUtil.runUiDialog("温馨提示","购买成功");
                                    doPay();
                                    break;
                                case -1:
                                    AppUtil.runUiDialog("温馨提示","支付失败");
                                    AppUtil.flushLoading();
                                    AppUtil.runUiToast("取消支付");
                                    break;
                                default:
                                    AppUtil.runUiDialog("温馨提示","支付失败");
                                    AppUtil.flushLoading();
                                    break;
                            }
                        }
                    });
                }
            }
        });
        // Logged when the request is posted, before the UI thread runs it.
        Log.i(TAG, "goPay::" + payName);
    }

    private static OrderBean getOrderBean(String payName) {
        // The current time in milliseconds serves as the order number, so two orders in the same
        // millisecond get the same one.
        String cpOrderNumber = String.valueOf(System.currentTimeMillis());
        //cp订单号
        String uid = "GrannySmith," + payName + "," + cpOrderNumber + ",0201";//cp方构造的订单自定义属性
        // Example: for scruffy the amount is "200", and title and description are both the scruffy
        // unlock name; an unknown name gets "1" and "ERROR".
        String orderAmount = getMoney(payName);//订单金额
        String orderTitle = getPayName(payName);//商品名称
        String orderDesc = getPayName(payName);//商品描述
        String notifyUrl = "http://payments.example/cdkey/index.php/Callback/vivo";//支付结果的回调url
        return new OrderBean(cpOrderNumber, uid, notifyUrl, orderAmount, orderTitle, orderDesc, getRoleInfoBean());
    }

    private static RoleInfoBean getRoleInfoBean() {
        String openId = Config.OPEN_ID=="ERROR"?"":Config.OPEN_ID;
        String userName = Config.USERNAME;
        String vipLevel = "0";//vip等级
        String roleLevel = "未知";//角色等级
        String serverName = "无";//服务器名称
        return new RoleInfoBean(roleLevel, serverName, vipLevel, "跑酷老奶奶", openId, userName, "跑酷老奶奶");
    }


    /**
     * Call after initPay; the callback is registered before login starts so the login result
     * reaches it.
     */
    public static void login(){
        // When goPay started this login, its loading indicator is cleared first.
        if(Config.isAtPayLogin)
            AppUtil.flushLoading();//由支付触发的登陆，先刷新Loading提示

        //注册登录回调确认流程
        VivoUnionSDK.registerAccountCallback(Main.activity, new VivoAccountCallback() {
            @Override
            public void onVivoAccountLogin(String userName, String openId, String authToken) {
                Config.OPEN_ID = openId;//进行登陆成功后的处理
                Config.USERNAME = userName;

                realName();//进行实名验证
            }

            @Override
            public void onVivoAccountLogout(int i) {
                //退出成功
                Config.OPEN_ID = "ERROR";
                // Logout restores the "ERROR" value, so goPay logs in again before the next
                // payment.
                Config.USERNAME = "ERROR";
                AppUtil.runUiToast("登陆退出");
                realName();//进行实名验证
            }

            @Override
            public void onVivoAccountLoginCancel() {
                //取消登陆
                AppUtil.runUiToast("取消登陆");
                realName();//进行实名验证
            }
        });
        VivoUnionSDK.login(Main.activity);
    }

    private static String getPayName(String payName){
        switch (payName){
            case "scruffy":
                return "解锁笨笨狗";
            case "stanley":
                return "解锁史爷爷";
            case "ouie":
                return "解锁救火员欧易";
            case "unlockAll":
                return "解锁全部关卡";
            case "Coins2000":
                return "2000金币";
            case "Coins8000":
                return "8000金币";
            case "Coins50000":
                return "50000金币";
            default:
                return "ERROR";
        }
    }

    /**
     * Amount text per product, keyed like getPayName, with "1" for any other name.
     */
    private static String getMoney(String payName){
        switch (payName){
            case "scruffy":
                return "200";
            case "stanley":
                return "400";
            case "ouie":
                return "600";
            case "unlockAll":
                return "600";
            case "Coins2000":
                return "200";
            case "Coins8000":
                return "600";
            case "Coins50000":
                return "2000";
            default:
                return "1";
        }
    }

    /**
     * Called only on a success result. It maps Config.payLoadingName to a Game purchase status or
     * to Main.gift.doubleGift, then resets the name so a repeat call matches no case.
     */
    private static void doPay(){
        Game game = Game.getInstance();
        switch (Config.payLoadingName){
            case "scruffy":
                game.setStatus(game.buyScruffy);
                break;
            case "stanley":
                game.setStatus(game.buyStanley);
                break;
            case "ouie":
                game.setStatus(game.buyOuie);
                break;
            case "unlockAll":
                game.setStatus(game.unlockAll);
                break;
            case "Coins2000":
                game.setStatus(game.Coins2000);
                break;
            case "Coins8000":
                game.setStatus(game.Coins8000);
                break;
            case "Coins50000":
                game.setStatus(game.Coins50000);
                break;
            case "doubleGift":
                Main.gift.doubleGift();
                break;
        }
        Config.payLoadingName = "ERROR";
    }

    /**
     * Reports real-name status with a toast; login, logout and cancelled login all call it.
     */
    private static void realName(){
        //获取实名认证结果
        VivoUnionSDK.getRealNameInfo(Main.activity, new VivoRealNameInfoCallback() {
            @Override
            public void onGetRealNameInfoSucc(boolean isRealName, int code) {
                if(!isRealName){
                    //boolean为true则已经实名，false则为未实名
                    AppUtil.runUiToast("未实名认证");
                }else {
                    AppUtil.runUiToast("已实名认证");
                }
            }

            //获取实名回调失败
            @Override
            public void onGetRealNameInfoFailed() {
                AppUtil.runUiToast("获取实名信息失败");
            }
        });
    }
}

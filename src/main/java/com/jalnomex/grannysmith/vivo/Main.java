/*
 * Native game activity that sets up payment, ads and the Wrapper SDK, and answers string commands.
 * onCreate stores itself and one shared Gift in static fields that Gift, PayUtil and others read,
 * so it must run before they are used. command splits its argument on spaces and switches on the
 * first word to start purchases, ads, dialogs, the daily gift, redemption or exit. Only the status
 * and device queries return a value; every other command returns a single space.
 */
package com.jalnomex.grannysmith.vivo;

import android.app.NativeActivity;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;

import com.mellevex.east2westsdk.Wrapper;

public class Main extends NativeActivity {
    public static final String TAG = "Main";
    /**
     * Static reference that PayUtil and Gift use as their context; set in onCreate.
     */
    public static Main activity;
    /**
     * Single Gift instance: isShouldShowGift, show and doubleGift all act on it, so the code
     * chosen at the check is the one that gets claimed.
     */
    public static Gift gift;

    static {
        System.loadLibrary("grannysmith");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        gift = new Gift(activity);

        // The payment SDK is initialised before login, and both run before the ad and Wrapper
        // setup.
        PayUtil.initPay();
        PayUtil.login();
        ADUtil.initAD();
        Wrapper.getInstance().Initialise(activity, Config.exchangeListen);
    }

    /**
     * Words after the first are arguments, and commands that read args[1] need one or the array
     * access throws. Unknown commands do nothing and return a single space.
     */
    private String command(String args_string) {
        String return_string = " ";
        String[] args = args_string.split(" ");

        switch (args[0]) {
            //商店相关功能
            case "storeGetStatus": {
                // Current Game status as decimal text, for example a gift code such as 202, or 0
                // after reStatus.
                return_string = Game.getInstance().getStatus()+"";
                break;
            }
            case "showBuyCoinsDialog": {
                // Posted to the UI thread so the dialog is created there, whatever thread called
                // command.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showBuyCoinsDialog();
                    }
                });
                break;
            }
            case "unlockAll": {
                PayUtil.goPay("unlockAll");
                break;
            }
            case "buyRoles": {
                // Unmatched role names are ignored.
                switch (args[1]){
                    case "scruffy":
                        PayUtil.goPay("scruffy");
                        break;
                    case "stanley":
                        PayUtil.goPay("stanley");
                        break;
                    case "ouie":
                        PayUtil.goPay("ouie");
                        break;
                }
                break;
            }
            case "showAD": {
                switch (args[1]){
                    case "scruffy":
                        ADUtil.showAD("scruffy");
                        break;
                    case "stanley":
                        ADUtil.showAD("stanley");
                        break;
                    case "ouie":
                        ADUtil.showAD("ouie");
                        break;
                    case "skip":
                        ADUtil.showAD("skip");
                        break;
                    case "doubleGet":
                        ADUtil.showAD("doubleGet");
                        break;
                }
                break;
            }
            case "justShowAD":{
                ADUtil.showAD("ERROR");
                break;
            }
            //游戏中记录是否需要对应显示某个对话框
            case "reStatus": {
                Game.getInstance().setStatus(0);
                break;
            }
            // Resets the status and shows the coin amount given in args[1].
            case "doubleCoinsDialog":{
                Game.getInstance().setStatus(0);
                AppUtil.runUiDialog("温馨提示", "您领取了 " + args[1] + " 枚金币!");
                break;
            }
            case "showDialog": {
                String msg = "";
                String roleName;
                switch (args[1]) {
                    case "scruffy":
                        roleName = "笨笨狗";
                        msg = "您获得了 ";
                        break;
                    case "stanley":
                        roleName = "史爷爷";
                        msg = "您获得了 ";
                        break;
                    case "ouie":
                        roleName = "救火员欧易";
                        msg = "您获得了 ";
                        break;
                    // An unknown role still shows the message, with an empty name.
                    default:
                        roleName = "";
                        msg = "您获得了 ";
                        break;
                }
                AppUtil.runUiDialog("温馨提示", msg + roleName + " 的使用权，快去看看吧!");
                break;
            }
            case "noCoins": {
                AppUtil.runUiDialog("金币不足", "快去商店购买金币吧");
                break;
            }
            // The check picks and stores a gift code immediately; the dialog is shown on the UI
            // thread only when a gift is due, otherwise the loading indicator is cleared.
            case "day_gift": {
                if (gift.isShouldShowGift()) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            gift.show();
                        }
                    });
                }else {
                    AppUtil.flushLoading();
                }
                break;
            }
            // This and the two neighbouring query cases are the only ones that set a return value.
            case "getmodelname":{
                return_string = Build.MODEL;
                break;
            }
            case "getosname":{
                return_string = Build.VERSION.RELEASE;
                break;
            }
            // When offline, clears loading and toasts instead of calling Wrapper.
            case "redeem": {
                if (AppUtil.isHaveNetwork())
                    Wrapper.getInstance().redeem();
                else{
                    AppUtil.flushLoading();
                    AppUtil.runUiToast("这是一个兑换码系统,但您似乎没有网络连接!");
                }
                break;
            }
            case "ExitGames": {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AppUtil.exitGame();
                    }
                });
                break;
            }
        }
        return return_string;
    }

    private void showBuyCoinsDialog() {
        BuyCoinsDialog buyCoinsDialog = new BuyCoinsDialog(Main.this);
        buyCoinsDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {

            }
        });
        buyCoinsDialog.show();
    }

    private void showDayGiftDialog() {
        Gift gift = new Gift(Main.this);
        gift.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {

            }
        });
        gift.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards permission results to Wrapper after the default handling.
        Wrapper.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}

/*
 * Collects shared constants and mutable static settings: privacy page locations, small int codes,
 * permission lists, anti-addiction dialog colours and switches, and plain data holders passed
 * through Callback. The public static non-final fields, such as netWorkParam, mIsDebug and
 * IntervalCount, act as global state, so a change made anywhere is seen by every reader. LoggerEx
 * reads mIsDebug to decide whether its single-argument methods log anything. The nested classes
 * have public fields and no behaviour.
 */
package com.mellevex.east2westsdk;

import android.Manifest;

import java.util.List;

public class Const {
    public final static String PRICACY_LOCAL_URL_ = "file:///android_asset/html/PrivacyPolicy.html";
    public final static String PRICACY_URL = "http://sdk-vendor.example/statement/PrivacyPolicy.html";

    /**
     * The three codes hold the distinct values 1 to 3; a new code must not reuse one of them.
     */
    public final static int H_GET_PARAM_URL = 1;
    public final static int H_SHOW_SPLASH = 2;
    public final static int H_EXCHANGE = 3;

    /**
     * The value is in milliseconds, so 50000 is 50 seconds.
     */
    public final static int IntervalMs = 50000;

    public enum ScreentOrient{
        VERTICAL,
        HORIZONTA,
    }

    /**
     * Groups several GameItem entries that share one price and one state.
     */
    public static class PackageGameItem{
        public String index;
        public List<GameItem> itemList;
        public float price;
        /**
         * The default of 0 equals GAME_ITEM_STATE_NORMAL.
         */
        public int state = 0;
    }

    /**
     * The state field defaults to GAME_ITEM_STATE_NORMAL, so a newly built item counts as
     * purchasable until it is set otherwise.
     */
    public static class GameItem{
        /**
         * 道具标识（不能为空）
         */
        public String index;

        /**
         * 道具名称
         */
        public String name;

        /**
         * 道具售价
         */
        public float price;

        /**
         * 道具状态(状态: 0:正常;1:打折;2:售罄)
         */
        public int state = Const.GAME_ITEM_STATE_NORMAL;


        /**
         * 订单id，游戏下单返回
         */
        public String orderID;

        /**
         * 游戏方订单id，cp发起游戏下单传过来
         */
        public String cpOrderID;
    }

    /**
     * A request code only tells apart the results of different requests if no other request made
     * by the same activity uses it.
     */
    public static final int CODE_PERMISSION = 100;//权限申请自定义码

    //道具状态 0:可购买
    public static final int GAME_ITEM_STATE_NORMAL = 0;
    //道具状态 1:打折
    public static final int GAME_ITEM_STATE_DISCOUNT = 1;
    //道具状态 2:售罄
    public static final int GAME_ITEM_STATE_SOLDOUT = 2;

    /**
     * Carries the user identity that is passed to onLoginSuccessCallBack.
     */
    public static class GameUser{
        /**
         * 角色信息
         */
        public String uid;

        /**
         * 游戏渠道角色名称
         */
        public String uname;

        /**
         * 头像
         */
        public String headImg;
    }

    public static class NetWorkParam{
        public String miniVersion;  //最低兼容版本
        public String curVersion;   //当前版本
        public String pkgUrl;       //下载APK约定地址
        public String adv;          //广告数据
        public String announcementUrl;  //公告数据
    }

    /**
     * Bundles the credentials, the target address and the listener that exchange results are
     * reported to.
     */
    public static class ExchangeParam{
        public String accesstoken;  //开发者交换码
        public String appid;        //应用ID
        public String exchangeUrl;  //兑换地址
        public Callback.CallbackListener callback;      //功能监听
    }

    public enum LoginType{
        LOGIN_TENCENT_QQ,
        LOGIN_TENCENT_WECHAT,
        LOGIN_HUAWEI_REQUIRED,
        LOGIN_HUAWEI_OPTIONAL,
    }

    public enum PermissionRequestState{
        FirstEnter, //首次申请权限
        Enter,      //申请权限
        Reject,     //拒绝权限
    }

    /**
     * Whatever stores or reads a value under these keys must use these same constants, or the keys
     * will not match.
     */
    public final static String PRICACYPLLICY = "PricacyPllicy_key";
    public final static String PERMISSIONAGREE = "Permission_agree";

    /**
     * A single shared instance is created eagerly, so readers see a non-null object unless some
     * code assigns null to the field.
     */
    public static NetWorkParam netWorkParam = new NetWorkParam();
    /**
     * This is false by default, so LoggerEx's single-argument methods stay silent until code sets
     * it to true.
     */
    public static boolean mIsDebug = false;
    /**
     * Starts at 0 and is mutable static state shared by every reader.
     */
    public static int IntervalCount = 0;

    /**
     * The array is public and not final, so code can replace it or change its entries at run time.
     */
    public static String[] NecessaryPermission = new String[] {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    /**
     * Java accepts the trailing comma, so this array still holds exactly two permissions.
     */
    public static String[] RecommendPermissions = new String[]{
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_COARSE_LOCATION,
    };


//防沉迷对话框信息
    //弹框背景颜色
    public static String AntiDialogBackgroud = "#ffffff";

    //标题字体颜色
    public static String AntiDialogTitleTextColor = "#5c5c5c";

    //内容字体颜色
    public static String AntiDialogContentTextColor = "#5c5c5c";

    //按钮背景颜色
    public static String AntiDialogButtonBackgroud = "#25ace4";

    //按钮字体颜色
    public static String AntiDialogButtonTextCol0r = "#ffffff";

    //是否显示账号按钮，默认为false
    public static boolean AntiIsAccountButton = false;

    //--------- 以下为DialogContent未包含的内容 ---------//
    //是否开启实名制系统
    public static boolean AntiIsRealName = false;

    //是否开启在线时长提示系统
    public static boolean AntiIsOnlineTime = true;

    //是否开启支付限制系统
    public static boolean AntiIsPaymentLimit = true;

}

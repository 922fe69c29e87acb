/*
 * Runs the SDK's start-up chain and its requests. Initialise loads the settings, builds a
 * main-thread Handler, and runs the consent dialog (shown only while no answer is stored) before
 * the permission step. Once permissions are settled, H_GET_PARAM_URL is posted; the params are
 * then fetched on a worker thread and ads, items and packages are reported to the listener.
 * exchange stores the redeem-code service and posts H_EXCHANGE, so the input dialog always opens
 * on the main thread; confirming it runs RedeemCode on a new thread. Purchases stay in mOpenOrders
 * until paid, and supplementPurchase re-queries them. httpRequest serves both params and redeem
 * codes.
 */
package com.mellevex.east2westsdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.EditText;

import com.google.gson.Gson;
import com.mellevex.east2westsdk.view.Callable;
import com.mellevex.east2westsdk.view.PermissionRequestDialog;
import com.mellevex.east2westsdk.view.PrivacyPolicyTipDialog;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The SDK's logic: consent and permissions at start, the network params, redeem codes and
 * purchases. Results go to the listener given to Initialise.
 */
public class BaseWrapper {

    /**
     * Used for dialogs, permission checks, settings lookups and pay calls, so Initialise must run
     * before any other method.
     */
    protected Activity mActivity;
    /**
     * Receives every result of this class; setExchangeParam also copies it into the exchange
     * params as their callback.
     */
    protected Callback.CallbackListener mListener;
    /**
     * Replaced on each exchange call; the dialog's cancel button and RedeemCode read whatever it
     * holds at that moment.
     */
    protected Const.ExchangeParam mExchangeParam;
    /**
     * Created in Initialise; exchange, redeem and the permission callbacks post to it, so they
     * need Initialise to have run.
     */
    private Handler mHandler;
    /** Orders not known to be paid, by item index. */
    private final Map<String, Const.GameItem> mOpenOrders = new LinkedHashMap<String, Const.GameItem>();
    /**
     * Makes order ids distinct even within one millisecond: for millis 1234 the third purchase
     * gets "E2W1234-3".
     */
    private int mOrderCount = 0;

    public void Initialise(Activity activity, Callback.CallbackListener listener) {
        mActivity = activity;
        // Set before setExchangeParam below, which copies the listener into the default exchange
        // params.
        mListener = listener;
        // Must precede the consent lookup below, which reads the preferences this sets up.
        SharedPreferencesUtilEx.init(activity);
        ConfigParam param = ConfigParam.getInstance(activity);
        // Default redeem-code service from the settings, so a dialog opened before any exchange
        // call still has params.
        setExchangeParam(param.E2WExchangeAppid, param.E2WExchangeToken, param.E2WExchangeUrl);
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case Const.H_GET_PARAM_URL:
                        // The request must not run on the UI thread.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                getParams();
                            }
                        }).start();
                        break;
                    // exchange may be called from any thread; posting here keeps the dialog on the
                    // main thread.
                    case Const.H_EXCHANGE:
                        showExchangeDialog();
                        break;
                }
            }
        };

        // putData stores String.valueOf(agreed), i.e. "true" or "false", so either answer makes
        // the value non-empty: the dialog appears until the first answer, and a refusal is
        // remembered too.
        if (((String) SharedPreferencesUtilEx.getData(Const.PRICACYPLLICY, "")).isEmpty()) {
            new PrivacyPolicyTipDialog(activity, new Callable<Boolean>() {
                @Override
                public void functionrun(Boolean agreed) {
                    SharedPreferencesUtilEx.putData(Const.PRICACYPLLICY, agreed);
                    // The permission step follows whether or not the user agreed.
                    requestPermissions();
                }
            }).show();
        } else {
            requestPermissions();
        }
    }

    /**
     * Shows the permission dialog for the groups not yet agreed, then asks the system for the
     * permissions of the agreed groups that are not granted yet.
     */
    private void requestPermissions() {
        // Necessary permissions first, then recommended ones, in one list for the dialog.
        final List<String> permissions = new ArrayList<String>(Arrays.asList(Const.NecessaryPermission));
        permissions.addAll(Arrays.asList(Const.RecommendPermissions));
        new PermissionRequestDialog(mActivity, "", permissions, new Callable() {
            @Override
            public void functionrun(Object paramObject) {
                List<String> ask = new ArrayList<String>();
                // Of the permissions the dialog returns as valid, only those not yet granted are
                // asked of the system.
                for (String permission : PermissionRequestDialog.GetVaildPermission(permissions)) {
                    if (mActivity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                        ask.add(permission);
                    }
                }
                // With nothing to ask, the params fetch starts at once; otherwise it waits for
                // onRequestPermissionsResult.
                if (ask.isEmpty()) {
                    mHandler.sendEmptyMessage(Const.H_GET_PARAM_URL);
                } else {
                    mActivity.requestPermissions(ask.toArray(new String[0]), Const.CODE_PERMISSION);
                }
            }
        }).show();
    }

    /**
     * The host activity must forward its result here; any CODE_PERMISSION answer starts the params
     * fetch, whether or not permissions were granted.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == Const.CODE_PERMISSION) {
            mHandler.sendEmptyMessage(Const.H_GET_PARAM_URL);
        }
    }

    public void onResume() {
        LoggerEx.LOGD("onResume");
    }

    /**
     * Fills Const.netWorkParam from the params URL, then reports ads, items and packages; a failed
     * request keeps the params there were.
     */
    private void getParams() {
        try {
            Const.NetWorkParam param = new Gson().fromJson(
                    httpRequest(ConfigParam.getInstance(mActivity).E2WParamUrl, null), Const.NetWorkParam.class);
            // Gson returns null for an empty answer; in that case the previous params are kept.
            if (param != null) {
                Const.netWorkParam = param;
            }
        } catch (IOException e) {
            LoggerEx.LOGE("getParams err-" + e);
        }
        // Reached after a failed request as well; parseBoolean gives true only for "true" in any
        // case, so "1" or null means no ads.
        mListener.onIsShowAds(Boolean.parseBoolean(Const.netWorkParam.adv));
        // The listener gets a copy, so changes to it leave the settings' item list alone.
        mListener.onGameItemState(new ArrayList<Const.GameItem>(ConfigParam.getInstance(mActivity).E2WItems));
        // The package list reported is always empty.
        mListener.onGameItemPackage(new ArrayList<Const.PackageGameItem>());
    }

    private void setExchangeParam(String appid, String token, String url) {
        mExchangeParam = new Const.ExchangeParam();
        mExchangeParam.appid = appid;
        mExchangeParam.accesstoken = token;
        mExchangeParam.exchangeUrl = url;
        // Takes mListener as it is now, so it is null if this runs before a listener is set.
        mExchangeParam.callback = mListener;
    }

    /**
     * Shows the redeem-code input; the codes go to url with appid and token.
     */
    public void exchange(String appid, String token, String url) {
        setExchangeParam(appid, token, url);
        // The dialog opens only once the main thread handles the message, not within this call.
        mHandler.sendEmptyMessage(Const.H_EXCHANGE);
    }

    /**
     * The redeem-code input for the service in the settings.
     */
    public void redeem() {
        ConfigParam param = ConfigParam.getInstance(mActivity);
        exchange(param.E2WExchangeAppid, param.E2WExchangeToken, param.E2WExchangeUrl);
    }

    /**
     * Input dialog for a redeem code; confirm and cancel are its only ways out because it cannot
     * be dismissed otherwise.
     */
    private void showExchangeDialog() {
        final EditText input = new EditText(mActivity);
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setTitle("请输入兑换码").setView(input);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The text is read on the main thread; only the request moves to the worker
                // thread.
                final String code = input.getText().toString();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        RedeemCode(code);
                    }
                }).start();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancel reports straight to the callback and sends no request.
                mExchangeParam.callback.onExchangeCancelCallBack();
            }
        });
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * Blocking: sends the code to the redeem-code service and reports the item code and order id,
     * or the failure.
     */
    public void RedeemCode(String code) {
        // Read once into a local, so an exchange call during the request does not change which
        // service and callback this result uses.
        Const.ExchangeParam param = mExchangeParam;
        Map<String, String> result;
        try {
            // Form body with each value URL-encoded: code "A B&C" is sent as "A+B%26C".
            String body = "code=" + URLEncoder.encode(code, "UTF-8")
                    + "&appid=" + URLEncoder.encode(param.appid, "UTF-8")
                    + "&token=" + URLEncoder.encode(param.accesstoken, "UTF-8");
            // Parsed as a plain map; only its "item" and "orderId" keys are read.
            result = new Gson().fromJson(httpRequest(param.exchangeUrl, body), HashMap.class);
        } catch (IOException e) {
            LoggerEx.LOGE("RedeemCode err-" + e);
            // Only IOException, including a non-200 answer from httpRequest, is reported as a
            // failure with its message.
            param.callback.onExchangeFailedCallBack(code, e.getMessage());
            return;
        }
        // A key missing from the answer is passed on as null.
        param.callback.onExchangeSuccessCallBack(result.get("item"), result.get("orderId"));
    }

    /**
     * Pays for itemId through the union SDK; an order that is not paid stays open for
     * supplementPurchase.
     */
    public void purchase(String itemId) {
        // A new item per purchase, filled from the settings entry whose index matches.
        final Const.GameItem item = new Const.GameItem();
        item.index = itemId;
        // Scans every entry, so with duplicate indexes the last one wins; an unknown id leaves
        // name null and price at its default.
        for (Const.GameItem known : ConfigParam.getInstance(mActivity).E2WItems) {
            if (known.index.equals(itemId)) {
                item.name = known.name;
                item.price = known.price;
            }
        }
        item.orderID = "E2W" + System.currentTimeMillis() + "-" + (++mOrderCount);
        // Keyed by item index: buying the same item again before the first is paid replaces the
        // earlier open order.
        mOpenOrders.put(itemId, item);

        Map<String, String> params = new HashMap<String, String>();
        params.put("cpOrderNumber", item.orderID);
        // Falls back to the item id when the settings have no name for it.
        params.put("productName", item.name == null ? itemId : item.name);
        // Amount in cents: price 1.5 gives "150", and rounding absorbs float error such as 98.999…
        // for 0.99, giving "99".
        params.put("orderAmount", String.valueOf(Math.round(item.price * 100)));
        VivoUnionSDK.payV2(mActivity, new VivoPayInfo(params), new VivoPayCallback() {
            @Override
            public void onVivoPayResult(int code, OrderResultInfo orderResultInfo) {
                LoggerEx.LOGD("purchase " + item.index + " answered " + code);
                // 0 means paid and closes the order; -1 (cancelled) and any other code leave it
                // open for supplementPurchase.
                switch (code) {
                    case 0:
                        mOpenOrders.remove(item.index);
                        mListener.onPurchaseSuccessCallBack(item);
                        break;
                    case -1:
                        mListener.onPurchaseCancelCallBack(item);
                        break;
                    default:
                        mListener.onPurchaseFailedCallBack(item);
                        break;
                }
            }
        });
    }

    /**
     * The game's own order id for the open order of itemId.
     */
    public void addRequestId(String requestId, String itemId) {
        // Has an effect only while the order is open; once it is paid, the id is dropped.
        Const.GameItem item = mOpenOrders.get(itemId);
        if (item != null) {
            item.cpOrderID = requestId;
        }
    }

    /**
     * Asks the union SDK about each open order: a paid one is reported and forgotten, the others
     * are reported as failed and stay open.
     */
    public void supplementPurchase() {
        // Iterates over a copy, so callbacks removing paid orders do not change the collection
        // being looped over.
        for (final Const.GameItem item : new ArrayList<Const.GameItem>(mOpenOrders.values())) {
            VivoUnionSDK.queryOrderResult(item.orderID, new VivoPayCallback() {
                @Override
                public void onVivoPayResult(int code, OrderResultInfo orderResultInfo) {
                    LoggerEx.LOGD("supplement " + item.index + " answered " + code);
                    if (code == 0) {
                        mOpenOrders.remove(item.index);
                        mListener.onSupplementPurchaseSuccessCallBack(item);
                    } else {
                        // The failure carries the game's order id, which is null unless
                        // addRequestId was called for this item.
                        mListener.onSupplementPurchaseFailedCallBack(item, item.cpOrderID, "not paid: " + code);
                    }
                }
            });
        }
    }

    /**
     * GET, or POST of a form when body is given; the answer's text, or IOException unless the
     * answer is 200.
     */
    private static String httpRequest(String url, String body) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        // Connect and read each time out after 10 seconds and surface as IOException.
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(10000);
        if (body != null) {
            // Enabling output makes HttpURLConnection send a POST.
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream os = conn.getOutputStream();
            os.write(body.getBytes("UTF-8"));
            os.close();
        }
        // Any status other than 200 becomes an IOException holding the code and message, so
        // callers see it like a network error.
        if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
            throw new IOException(conn.getResponseCode() + " " + conn.getResponseMessage());
        }
        InputStream is = conn.getInputStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // Copies the answer in 4 KB chunks until read signals the end of the stream.
        for (int n; (n = is.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        is.close();
        return out.toString("UTF-8");
    }
}

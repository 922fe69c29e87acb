/*
 * Stand-in for the vivo union SDK (not the vendor's code), written for this project from its callers.
 * Sign-in logs in one local stand-in account; real-name answers "not verified"; pay answers unpaid
 * unless a test has set the next answer with setNextPayAnswer (or an order's with setOrderAnswer);
 * exit asks in a dialog. It is also the billing of the publisher SDK (payV2, queryOrderResult).
 */
package com.vivo.unionsdk.open;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.util.HashMap;
import java.util.Map;

public class VivoUnionSDK {
    /** The answer for an order nobody has paid. */
    public static final int UNPAID = -2;

    private static VivoAccountCallback sAccountCallback;
    private static Integer sNextAnswer;
    private static final Map<String, Integer> sOrders = new HashMap<String, Integer>();

    public static void initSdk(Context context, String appId, boolean debug) {
        // Nothing to set up: the stand-in has no server.
    }

    public static void registerAccountCallback(Activity activity, VivoAccountCallback callback) {
        sAccountCallback = callback;
    }

    public static void login(Activity activity) {
        sAccountCallback.onVivoAccountLogin("local-player", "local-open-id", "local-auth-token");
    }

    public static void getRealNameInfo(Activity activity, VivoRealNameInfoCallback callback) {
        callback.onGetRealNameInfoSucc(false, 0);
    }

    /** For tests only: the answer of the next payV2 (0 paid, -1 cancelled). */
    public static synchronized void setNextPayAnswer(int code) {
        sNextAnswer = code;
    }

    /** For tests only: what queryOrderResult answers from now on for that order (0 paid). */
    public static synchronized void setOrderAnswer(String cpOrderNumber, int code) {
        sOrders.put(cpOrderNumber, code);
    }

    public static void payV2(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback) {
        int code;
        synchronized (VivoUnionSDK.class) {
            code = sNextAnswer == null ? UNPAID : sNextAnswer;
            sNextAnswer = null;
            sOrders.put(payInfo.params.get("cpOrderNumber"), code);
        }
        // Calls back at once on the caller's thread, before payV2 returns; the vivo SDK answers
        // only after the user leaves its pay screen.
        callback.onVivoPayResult(code, new OrderResultInfo());
    }

    /** The last answer for an order that payV2 was asked for; UNPAID when it never was. */
    public static void queryOrderResult(String cpOrderNumber, VivoPayCallback callback) {
        Integer code;
        synchronized (VivoUnionSDK.class) {
            code = sOrders.get(cpOrderNumber);
        }
        callback.onVivoPayResult(code == null ? UNPAID : code, new OrderResultInfo());
    }

    public static void exit(Activity activity, final VivoExitCallback callback) {
        new AlertDialog.Builder(activity)
                .setTitle("退出游戏")
                .setMessage("确定要退出游戏吗？")
                .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onExitConfirm();
                    }
                })
                .setNegativeButton("继续游戏", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onExitCancel();
                    }
                })
                .setCancelable(false)
                .show();
    }
}

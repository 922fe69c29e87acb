/*
 * Wraps android.util.Log so messages go out under one fixed tag, and only while debugging is
 * switched on. Each level comes in two forms: one takes the debug flag from the caller, and the
 * other reads the global Const.mIsDebug, so changing that field turns all single-argument logging
 * on or off at once.
 */
package com.mellevex.east2westsdk;

import android.util.Log;

public class LoggerEx {

    public static void LOGE(String msg, boolean bIsDebug){
        if( bIsDebug )
        {
            Log.e("EAST2WESTSDK", msg);
        }
    }

    public static void LOGD(String msg, boolean bIsDebug){
        if( bIsDebug )
        {
            Log.d("EAST2WESTSDK", msg);
        }
    }

    public static void LOGI(String msg, boolean bIsDebug){
        if( bIsDebug )
        {
            Log.i("EAST2WESTSDK", msg);
        }
    }

    /**
     * Uses the global Const.mIsDebug flag instead of a flag passed by the caller.
     */
    public static void LOGE(String msg){
        if(Const.mIsDebug){
            Log.e("EAST2WESTSDK", msg);
        }
    }

    public static void LOGD(String msg){
        if(Const.mIsDebug){
            Log.d("EAST2WESTSDK", msg);
        }
    }

    public static void LOGI(String msg){
        if(Const.mIsDebug){
            Log.i("EAST2WESTSDK", msg);
        }
    }
}

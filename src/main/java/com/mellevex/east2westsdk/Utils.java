package com.mellevex.east2westsdk;

import android.content.Context;
import android.content.pm.PackageManager;

import java.math.BigInteger;
import java.security.MessageDigest;

public class Utils {

    /**
     * MD5 of the app's signing certificate as 32 lower-case hex digits; null when it can't be read.
     */
    public static String getSignMd5Str(Context context) {
        try {
            // Only the first signature is used; any failure, a missing signature included, returns
            // null.
            byte[] cert = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES)
                    .signatures[0].toByteArray();
            // %032x keeps leading zero digits that BigInteger drops.
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(cert)));
        } catch (Exception e) {
            LoggerEx.LOGE("getSignMd5Str err-" + e);
            return null;
        }
    }
}

package com.jalnomex.grannysmith.vivo;

import com.vivo.unionsdk.open.VivoPayInfo;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

/**
 * Builds the union SDK's pay request from an order and signs it with the app key.
 */
public class VivoSign {

    /**
     * Every value, openId included, must be in the map before sign runs, since the signature
     * covers the map as it is then; vivoSignature is added after, so it is not part of its own
     * input.
     */
    public static VivoPayInfo createPayInfo(String openId, OrderBean orderBean) {
        Map<String, String> params = new TreeMap<String, String>();
        params.put("appId", Config.APP_ID);
        params.put("cpId", Config.CP_ID);
        params.put("openId", openId);
        params.put("cpOrderNumber", orderBean.cpOrderNumber);
        params.put("extInfo", orderBean.extInfo);
        params.put("notifyUrl", orderBean.notifyUrl);
        params.put("orderAmount", orderBean.orderAmount);
        params.put("productName", orderBean.productName);
        params.put("productDesc", orderBean.productDesc);
        params.put("roleId", orderBean.roleInfoBean.roleId);
        params.put("roleName", orderBean.roleInfoBean.roleName);
        params.put("vivoSignature", sign(params));
        return new VivoPayInfo(params);
    }

    /**
     * MD5 hex of "key=value" pairs in key order joined by "&", followed by "&" and the MD5 hex of
     * the app key; empty values are left out.
     */
    private static String sign(Map<String, String> params) {
        StringBuilder builder = new StringBuilder();
        // Copying into a TreeMap sorts by key whatever map is passed, so appId comes before cpId,
        // then extInfo.
        for (Map.Entry<String, String> entry : new TreeMap<String, String>(params).entrySet()) {
            // A null or empty value drops the whole pair, key included.
            if (entry.getValue() != null && !entry.getValue().isEmpty()) {
                builder.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
            }
        }
        // The '&' after the last pair stays, so the signed text is "appId=1&cpId=2&" followed by
        // the MD5 hex of the app key.
        return md5(builder.append(md5(Config.APP_KEY)).toString());
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            // %032x puts back the leading zeros BigInteger drops, so a digest starting with 0x0f
            // still gives 32 digits.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this is not expected to be reached.
            throw new IllegalStateException(e);
        }
    }
}

/*
 * Stand-in for the vivo union SDK (not the vendor's code), written for this project from its callers:
 * see VivoUnionSDK.
 */
package com.vivo.unionsdk.open;

public interface VivoAccountCallback {
    void onVivoAccountLogin(String userName, String openId, String authToken);

    void onVivoAccountLogout(int code);

    void onVivoAccountLoginCancel();
}

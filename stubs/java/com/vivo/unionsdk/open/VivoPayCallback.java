/*
 * Stand-in for the vivo union SDK (not the vendor's code), written for this project from its callers:
 * see VivoUnionSDK.
 */
package com.vivo.unionsdk.open;

public interface VivoPayCallback {
    /** code 0: paid, -1: cancelled, any other: not paid. */
    void onVivoPayResult(int code, OrderResultInfo orderResultInfo);
}

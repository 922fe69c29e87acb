/*
 * Stand-in for the vivo union SDK (not the vendor's code), written for this project from its callers:
 * see VivoUnionSDK.
 */
package com.vivo.unionsdk.open;

public interface VivoExitCallback {
    void onExitConfirm();

    void onExitCancel();
}

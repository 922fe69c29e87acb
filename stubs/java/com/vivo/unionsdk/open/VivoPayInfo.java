/*
 * Stand-in for the vivo union SDK (not the vendor's code), written for this project from its callers:
 * see VivoUnionSDK.
 */
package com.vivo.unionsdk.open;

import java.util.Map;

/** A pay request: the order's values by name, "cpOrderNumber" among them. */
public class VivoPayInfo {
    public final Map<String, String> params;

    public VivoPayInfo(Map<String, String> params) {
        this.params = params;
    }
}

/*
 * Stand-in for the vivo union SDK (not the vendor's code), written for this project from its callers:
 * see VivoUnionSDK.
 */
package com.vivo.unionsdk.open;

/** The details of a pay answer; the callers read none. */
public class OrderResultInfo {
}

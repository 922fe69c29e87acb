package com.mellevex.east2westsdk;

/**
 * The one BaseWrapperAd of the process.
 */
public class WrapperAd extends BaseWrapperAd {
    /**
     * Created when the class loads; Initialise must still be called before ads are used.
     */
    private static final WrapperAd instance = new WrapperAd();

    public static WrapperAd getInstance() {
        return instance;
    }
}

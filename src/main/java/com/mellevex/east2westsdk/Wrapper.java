package com.mellevex.east2westsdk;

/**
 * The one BaseWrapper of the process.
 */
public class Wrapper extends BaseWrapper {
    /**
     * Created when the class loads; Initialise must still be called before any other method.
     */
    private static final Wrapper instance = new Wrapper();

    public static Wrapper getInstance() {
        return instance;
    }
}

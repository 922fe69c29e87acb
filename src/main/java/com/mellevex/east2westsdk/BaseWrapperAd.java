package com.mellevex.east2westsdk;

import android.app.Activity;

/**
 * The SDK's video-ad side: keeps the activity and the callback that ad results go to.
 */
public class BaseWrapperAd {
    protected Activity mActivity;
    protected Callback.VideoAdCallback mCallback;

    /**
     * Only stores the two; nothing here calls the callback.
     */
    public void Initialise(Activity activity, Callback.VideoAdCallback callback) {
        mActivity = activity;
        mCallback = callback;
    }
}

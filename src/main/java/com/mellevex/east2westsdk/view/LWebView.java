package com.mellevex.east2westsdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * WebView for the bundled policy pages, with JavaScript on so their links can call the page bridge.
 */
public class LWebView extends WebView {

    public LWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Set in the constructor, so it is in place before any page loads, also when the view is
        // inflated from a layout.
        getSettings().setJavaScriptEnabled(true);
    }
}

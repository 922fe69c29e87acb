/*
 * Shows the bundled privacy policy, children's privacy policy and user service agreement pages in
 * a WebView inside a scaled dialog fragment. The constructor configures the dialog and registers
 * initViewAction as its view-creation callback. show records the button mode and commits the
 * fragment. initViewAction then wires the views, loads the main policy page and picks a back
 * button or a bottom button panel. Page scripts call ProtocolObject through the "protocol" bridge
 * to switch title and page, hopping to the UI thread for each change.
 */
package com.mellevex.east2westsdk.view;

import android.app.Activity;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellevex.east2westsdk.LoggerEx;
import com.mellevex.east2westsdk.UtilsEx;

public class PrivacyPolicyDialog {
    private Activity mActivity;
    private CustomScaleDialog mDialog;
    private LWebView mWebView;
    private String titleType;
    private TextView title;
    private ImageView backBtn;
    private ImageView iv_logo;
    private LinearLayout buttonPanel;
    /**
     * These point into the app's assets folder. Each constant backs one bridge method, and the
     * first is also the page shown on open.
     */
    public final String PrivacyPolicyURL="file:///android_asset/html/PrivacyPolicy.html";
    public final String PrivacyPolicyChildURL="file:///android_asset/html/PrivacyPolicy-child.html";
    public final String PrivacyPolicyColURL="file:///android_asset/html/Protocol.html";
    private int mType=1;
    /**
     * Read only in initViewAction: true shows the bottom button panel and hides the back button,
     * false does the reverse.
     */
    private boolean mshowBtn=false;

    public PrivacyPolicyDialog(Activity activity,String TitleType) {
        mActivity = activity;
        titleType=TitleType;
        mDialog = CustomScaleDialog.newInstance(activity, CustomScaleDialog.DIALOG_TYPE_NORMAL);
        mDialog.setContentView("east_privacy_policy", false);
        mDialog.setLayoutRatio(0.9f, 0.7f, 0.8f, 0.9f);
        mDialog.setOnCreateViewListener(new CustomScaleDialog.IOnCreateViewListener() {
            @Override
            public void setViewAction(View v, int style) {
                initViewAction(v, style);
            }
        });
    }

    private void initViewAction(View v, int style) {
        // Views are located by resource name through UtilsEx.GetItemID, so renaming an id in the
        // "east_privacy_policy" layout breaks these lookups.
        Activity activity = mDialog.getActivity();
        int id_webview = UtilsEx.GetItemID(activity, "webview", "id");
        int id_tv_title = UtilsEx.GetItemID(activity, "tv_title", "id");
        int id_iv_back = UtilsEx.GetItemID(activity, "iv_back", "id");
        int id_ll_button_panel = UtilsEx.GetItemID(activity, "ll_button_panel", "id");
        title=v.findViewById(id_tv_title);
        backBtn=v.findViewById(id_iv_back);
        mWebView = v.findViewById(id_webview);
        // Registered before loadUrl because an injected object only appears to pages loaded after
        // it is added.
        mWebView.addJavascriptInterface(new ProtocolObject(activity), "protocol");
        buttonPanel=v.findViewById(id_ll_button_panel);
        iv_logo=v.findViewById(UtilsEx.GetItemID(activity,"iv_logo","id"));

        // The dialog always opens on the main policy page; the other pages are reached only
        // through the bridge.
        mWebView.loadUrl(PrivacyPolicyURL);
        mWebView.setVerticalScrollBarEnabled(true); //垂直显示
        mWebView.setHorizontalScrollBarEnabled(false); //水平不显示

        // show assigns mshowBtn before committing the fragment, so this branch sees that call's
        // value.
        if(mshowBtn){
            backBtn.setVisibility(View.GONE);
            buttonPanel.setVisibility(View.VISIBLE);
        }else{
            backBtn.setVisibility(View.VISIBLE);
            // Without the button panel, this arrow is the only way to close the dialog, since show
            // makes it non-cancelable.
            backBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });
            buttonPanel.setVisibility(View.GONE);
        }

    }

    public void dismiss() {
        if (mDialog != null) {
            mDialog.dismissAllowingStateLoss();
        }
    }

    /**
     * 显示对话框
     *
     * @param showbtn 是否显示底边按钮
     * @param ptype 文本类型
     */
    public void show(boolean showbtn,int ptype) {
        mshowBtn = showbtn;
        mType=ptype;
        mDialog.setCancelable(false);
        android.app.FragmentManager manager = mActivity.getFragmentManager();
        android.app.FragmentTransaction ft = manager.beginTransaction();
        // commitAllowingStateLoss lets the dialog be added even after the activity has saved its
        // state, at the cost of the change possibly being lost on restore.
        ft.add(mDialog, "privacyDialog");
        ft.commitAllowingStateLoss();
    }

    /**
     * Exposed to page scripts as "protocol"; each method swaps the dialog title and the loaded
     * asset page.
     */
    class ProtocolObject {
        private Activity activity;
        public ProtocolObject(Activity a){
            activity=a;
        }

        @JavascriptInterface
        public void toPrivacyPolicy() {
            LoggerEx.LOGD( "click toPrivacyPolicy-1");
            // WebView runs bridge methods off the UI thread, so view changes are posted with
            // runOnUiThread. The null check skips calls arriving before initViewAction has found
            // the WebView.
            if(mWebView == null)return;
            LoggerEx.LOGD("click toPrivacyPolicy-2");
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LoggerEx.LOGD(  "click toPrivacyPolicy");
                    title.setText("示例娱乐隐私保护协议");
                    mWebView.loadUrl(PrivacyPolicyURL);
                }
            });
        }

        @JavascriptInterface
        public void toPrivacyPolicyChild() {
            LoggerEx.LOGD("click toPrivacyPolicyChild-1");
            if(mWebView == null)return;
            LoggerEx.LOGD("click toPrivacyPolicyChild-1");
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LoggerEx.LOGD(  "click toPrivacyPolicyChild");
                    title.setText("示例娱乐儿童隐私保护协议");
                    mWebView.loadUrl(PrivacyPolicyChildURL);
                }
            });
        }
        @JavascriptInterface
        public void toProtocol() {
            LoggerEx.LOGD("click toProtocol-1");
            if(mWebView == null)return;
            LoggerEx.LOGD("click toProtocol-1");
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LoggerEx.LOGD(  "click toProtocol");
                    title.setText("示例娱乐用户服务协议");
                    mWebView.loadUrl(PrivacyPolicyColURL);
                }
            });
        }
    }


}

/*
 * Shows a named layout in a frameless DialogFragment whose window is sized as a fraction of the
 * screen. Callers configure it before showing it: setContentView chooses the layout by name,
 * setLayoutRatio sets the portrait and landscape fractions plus an optional width-to-height ratio,
 * and setOnCreateViewListener lets them wire up the inflated view. onCreateView measures the
 * display, turns the fractions into pixel sizes or WRAP_CONTENT or MATCH_PARENT, and stores them,
 * then onStart applies them to the dialog window. show and dismiss add or remove the fragment with
 * commits that tolerate state loss.
 */
package com.mellevex.east2westsdk.view;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.mellevex.east2westsdk.LoggerEx;
import com.mellevex.east2westsdk.UtilsEx;

public class CustomScaleDialog extends DialogFragment {

    /**
     * These are type codes for newInstance; any other value falls into the same branch as
     * DIALOG_TYPE_NORMAL.
     */
    public final static int DIALOG_TYPE_WITH_LOGO = 0;
    public final static int DIALOG_TYPE_NORMAL = 1;

    private boolean isAutoAdaptLayout = false;

    /**
     * show uses this as the fragment tag; it is empty unless setDialogName is called.
     */
    protected String mDialogName = "";
    //set ScreentOrientation
    public int mScreenOrientation;
    //set view Dimensions
    private float mLandscapeHeightRatio = 0.7f;
    private float mLandscapeWidthRatio = 0.7f;
    /**
     * A ratio of 0 means WRAP_CONTENT, so by default the portrait height follows the content.
     */
    private float mPorttaitHeightRatio = 0;
    private float mPorttaitWidthRatio = 0.9f;

    //ratio
    private float mRatio = 0.0f; //宽高比

    //packaging layout
    private String mContentViewName;
    private IOnCreateViewListener mOnCreateViewListener;

    /**
     * Both sizes are computed in onCreateView and applied in onStart; until onCreateView runs they
     * stay 0.
     */
    private int mWidth;
    private int mHeight;

    /**
     * The orientation passed in is 0 for landscape and 1 for portrait.
     */
    public interface IOnCreateViewListener {
        void setViewAction(View view,int mScreenOrientation);
    }

    /**
     * Theme 0 leaves the theme choice to the framework; newInstance replaces it with a named
     * style.
     */
    public CustomScaleDialog(){
        LoggerEx.LOGD("CustomScaleDialog");

        setStyle(STYLE_NO_FRAME, 0);
    }

    /**
     * The context must be an Activity, or the cast throws ClassCastException. Negative heights
     * become WRAP_CONTENT, so only the widths are fixed: 0.85 of the screen width in portrait, and
     * 0.5 (normal) or 0.8 (with logo) in landscape.
     */
    public static CustomScaleDialog newInstance(Context act,int type) {
        CustomScaleDialog dg = new CustomScaleDialog();
        int style = UtilsEx.GetItemID((Activity)act,"LtCommonDialog","style");
        dg.setStyle(STYLE_NO_FRAME, style);
        switch (type){
            case CustomScaleDialog.DIALOG_TYPE_NORMAL:
            default:
                dg.setLayoutRatio(0.85f,-1,0.5f,-1);
                break;
            case CustomScaleDialog.DIALOG_TYPE_WITH_LOGO:
                dg.setLayoutRatio(0.85f,-1,0.8f,-1);
                break;
        }
        return dg;
    }

    /**
     * Copies the four fractions and the ratio into the other dialog; the layout name, listener and
     * dialog name are not copied.
     */
    public void cloneDialog(CustomScaleDialog dialog){
        if(dialog != null){
            dialog.setLayoutRatio(mPorttaitWidthRatio,mPorttaitHeightRatio,mLandscapeWidthRatio,mLandscapeHeightRatio,mRatio);
        }
    }

    /**
     * Does nothing unless the fragment is added. commitNowAllowingStateLoss is only available from
     * Android N (API 24), so older versions fall back to dismissAllowingStateLoss.
     */
    @Override
    public void dismiss(){
        if (isAdded()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                FragmentManager manager = getFragmentManager();
                FragmentTransaction ft = manager.beginTransaction();
                ft.remove(this);
                ft.commitNowAllowingStateLoss();
            } else {
                dismissAllowingStateLoss();
            }
        }
    }

    /**
     * These change only visibility and keep the fragment attached; both do nothing before the
     * dialog has been created.
     */
    public void display(){
        Dialog dialog = getDialog();
        if(dialog != null){
            dialog.show();
        }
    }

    public void hide(){
        Dialog dialog = getDialog();
        if(dialog != null){
            dialog.hide();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Without a layout name no content view is produced, and the sizes stay at 0.
        if(mContentViewName == null){
            return null;
        }

        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // A square screen falls into the portrait branch, because only width strictly greater than
        // height counts as landscape.
        if(dm.widthPixels > dm.heightPixels){
            mScreenOrientation = 0;
            //Landscape
            float ratio = mLandscapeWidthRatio > 0 ? mLandscapeWidthRatio : 0;
            if(ratio <= 0){
                mWidth = LinearLayout.LayoutParams.WRAP_CONTENT;
            } else if(ratio > 1.0f){
                mWidth = LinearLayout.LayoutParams.MATCH_PARENT;
            } else {
                // For example, 1920 pixels wide × 0.7 gives a width of 1344.
                mWidth = (int)(dm.widthPixels*mLandscapeWidthRatio);
            }

            ratio = mLandscapeHeightRatio > 0 ? mLandscapeHeightRatio : 0;
            if(ratio <= 0){
                mHeight = LinearLayout.LayoutParams.WRAP_CONTENT;
            } else if(ratio >= 1.0f){
                mHeight = LinearLayout.LayoutParams.MATCH_PARENT;
            } else {
                mHeight = (int)(dm.heightPixels * mLandscapeHeightRatio);
            }
        } else {
            mScreenOrientation = 1;
            //Portrait
            float ratio = mPorttaitWidthRatio > 0 ? mPorttaitWidthRatio : 0;
            if(ratio <= 0){
                mWidth = LinearLayout.LayoutParams.WRAP_CONTENT;
            } else if(ratio > 1.0f){
                mWidth = LinearLayout.LayoutParams.MATCH_PARENT;
            } else {
                // For example, 1080 pixels wide × 0.9 gives a width of 972.
                mWidth = (int)(dm.widthPixels*mPorttaitWidthRatio);
            }

            ratio = mPorttaitHeightRatio > 0 ? mPorttaitHeightRatio : 0;
            if(ratio <= 0){
                mHeight = LinearLayout.LayoutParams.WRAP_CONTENT;
            } else if(ratio >= 1.0f){
                mHeight = LinearLayout.LayoutParams.MATCH_PARENT;
            } else {
                mHeight = (int)(dm.heightPixels * mPorttaitHeightRatio);
            }
        }

        // mRatio is width divided by height, and it fills in only the side left as WRAP_CONTENT.
        // For example, a width of 972 with a ratio of 1.5 gives a height of 648. The check against
        // > 0 excludes MATCH_PARENT and WRAP_CONTENT, which are both negative.
        if(mRatio > 0){
            if(mWidth > 0 && mHeight == LinearLayout.LayoutParams.WRAP_CONTENT){
                mHeight = (int)(mWidth/mRatio);
            }else if(mHeight > 0 && mWidth == LinearLayout.LayoutParams.WRAP_CONTENT){
                mWidth = (int)(mHeight*mRatio);
            }
        }

        Activity act = getActivity();
        LoggerEx.LOGD("mContentViewName-" + mContentViewName);
        LoggerEx.LOGD("mContentViewName this-" + this);
        int contentViewId = UtilsEx.GetItemID(act,mContentViewName,"layout");
        LoggerEx.LOGD("mContentViewName-" + contentViewId);
        // With a null root the layout's own root parameters are ignored; the window size from
        // onStart sets the dimensions instead.
        View view = View.inflate(act,contentViewId,null);
        // The listener runs after inflation and before the view is returned, and it receives the
        // orientation chosen above.
        if(mOnCreateViewListener != null){
            mOnCreateViewListener.setViewAction(view,mScreenOrientation);
        }
        return view;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        LoggerEx.LOGD("mContentViewName-" + mContentViewName);
    }

    @Override
    public void onStart(){
        super.onStart();
        Dialog dialog = getDialog();
        if(dialog != null){
            // The window exists only once the fragment has started, so the sizes stored by
            // onCreateView are applied here.
            dialog.getWindow().setLayout(mWidth, mHeight);
        }
    }

    /**
     * Must be called before the fragment's view is created, because onCreateView reads the layout
     * name.
     */
    public void setContentView(String viewName, boolean isAutoAdaptLayout){
        this.isAutoAdaptLayout = isAutoAdaptLayout;

        mContentViewName = viewName;
    }

    public void setDialogName(String dialogName) {
        mDialogName = dialogName;
    }

    /**
     * This form leaves mRatio unchanged, so any earlier width-to-height ratio still applies.
     */
    public void setLayoutRatio(float proWidthRatio,float proHeightRatio,float landWidthRatio,float landHeightRatio){
        mPorttaitWidthRatio = proWidthRatio;
        mPorttaitHeightRatio = proHeightRatio;
        mLandscapeWidthRatio = landWidthRatio;
        mLandscapeHeightRatio = landHeightRatio;
    }

    public void setLayoutRatio(float proWidthRatio,float proHeightRatio,float landWidthRatio,float landHeightRatio,float ratio){
        mPorttaitWidthRatio = proWidthRatio;
        mPorttaitHeightRatio = proHeightRatio;
        mLandscapeWidthRatio = landWidthRatio;
        mLandscapeHeightRatio = landHeightRatio;
        mRatio = ratio;//宽高比
    }

    public void setOnCreateViewListener(IOnCreateViewListener listener){
        mOnCreateViewListener = listener;
    }

    /**
     * An added fragment is only made visible again. Otherwise a removal is committed before the
     * add, and the two commits run in that order under the tag mDialogName. The
     * state-loss-tolerant commits avoid an exception after the activity has saved its state, and
     * any other exception is only printed, so the caller gets no sign that showing failed.
     */
    public void show(Activity act){
        try {
            FragmentManager manager = act.getFragmentManager();
            if (isAdded()) {
                manager.beginTransaction().show(this).commitAllowingStateLoss();
            } else {
                manager.beginTransaction().remove(this).commitAllowingStateLoss();
                manager.beginTransaction().add(this,mDialogName).commitAllowingStateLoss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

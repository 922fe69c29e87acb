/*
 * Shows a non-cancelable privacy consent prompt whose answer decides whether the app keeps
 * running. The constructor configures a CustomScaleDialog and registers initViewAction, which the
 * dialog calls with its created view to wire the link and buttons. show adds the dialog as a
 * fragment. Accepting dismisses it and reports true to the Callable; declining finishes the
 * activity and ends the process.
 */
package com.mellevex.east2westsdk.view;

import android.app.Activity;
import android.graphics.Paint;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellevex.east2westsdk.UtilsEx;

public class PrivacyPolicyTipDialog {
    private Activity mActivity;
    private CustomScaleDialog mDialog;
    /**
     * Invoked only from the accept button, always with true. It may be null, in which case
     * accepting just closes the dialog.
     */
    private Callable  callable;
    public PrivacyPolicyTipDialog(Activity activity,Callable callableItem) {
        mActivity = activity;
        callable=callableItem;
        mDialog = CustomScaleDialog.newInstance(activity, CustomScaleDialog.DIALOG_TYPE_NORMAL);
        mDialog.setCancelable(false);
        mDialog.setContentView("east_privacy_policy_tip_dialog", false);
        mDialog.setLayoutRatio(0.9f, 0.7f, 0.7f, 0.9f);
        mDialog.setOnCreateViewListener(new CustomScaleDialog.IOnCreateViewListener() {
            @Override
            public void setViewAction(View v, int style) {
                initViewAction(v, style);
            }
        });
    }

    private void initViewAction(View v,int style) {
        ImageView privacytitle=v.findViewById(UtilsEx.GetItemID(mActivity,"lv_privacy_title","id"));
        TextView commontitle=v.findViewById(UtilsEx.GetItemID(mActivity,"lt_common_title","id"));
        TextView  protolText =v.findViewById(UtilsEx.GetItemID(mActivity,"protocol_text","id"));
        TextView  protol1Text =v.findViewById(UtilsEx.GetItemID(mActivity,"protocol1_text","id"));
        TextView  contentText =v.findViewById(UtilsEx.GetItemID(mActivity,"privacy_policy_tip_content","id"));
        Button posiBtn =v.findViewById(UtilsEx.GetItemID(mActivity,"btn_positive","id"));
        TextView negaBtn =v.findViewById(UtilsEx.GetItemID(mActivity,"btn_negative","id"));

        // The underlined link opens a separate PrivacyPolicyDialog in back-button mode on top of
        // this prompt, which stays open underneath.
        protolText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        protolText.getPaint().setAntiAlias(true);//抗锯齿
        protolText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PrivacyPolicyDialog pd=new PrivacyPolicyDialog(mActivity,"示例娱乐隐私保护协议");
                pd.show(false,1);
            }
        });
        // INVISIBLE hides the second link but, unlike GONE, keeps its space in the layout.
        protol1Text.setVisibility(View.INVISIBLE);
        // Lets a long tip text scroll inside its own TextView.
        contentText.setMovementMethod(ScrollingMovementMethod.getInstance());
        posiBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if(callable!=null)callable.functionrun(true);
            }
        });
        negaBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                mActivity.finish();
                // finish closes only this activity; System.exit(0) then terminates the whole
                // process, so declining closes the app.
                System.exit(0);
            }
        });
    }

    public void dismiss() {
        if (mDialog != null) {
            mDialog.dismissAllowingStateLoss();
        }
    }

    public void show() {
        android.app.FragmentManager manager = mActivity.getFragmentManager();
        android.app.FragmentTransaction ft = manager.beginTransaction();
        ft.add(mDialog, "privacyTipDialog");
        // commitAllowingStateLoss allows the prompt to be added even after the activity has saved
        // its state.
        ft.commitAllowingStateLoss();
    }
}

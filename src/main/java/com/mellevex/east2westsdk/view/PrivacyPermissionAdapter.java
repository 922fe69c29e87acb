/*
 * Feeds the dialog's list with one row per permission-group bean, showing an icon, name,
 * description, a must or optional flag and a ticked or unticked background. Tapping a row flips
 * that bean's choose flag in place and then calls the listener set through
 * setMustPermissionNoChooseListener. The dialog reads the user's choices straight from the beans
 * returned by getData.
 */
package com.mellevex.east2westsdk.view;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mellevex.east2westsdk.LoggerEx;
import com.mellevex.east2westsdk.UtilsEx;

import java.util.ArrayList;
import java.util.List;

public class PrivacyPermissionAdapter extends BaseAdapter {
    /**
     * Created once in the constructor and only refilled by setData, so getData hands out the live
     * list that row taps modify.
     */
    private List<PrivacyPermissionBean> mLists;

    private Context mContext;

    private int mScreenOrientation;

    public PrivacyPermissionAdapter(Context context,int screenOrientation){

        mContext = context;
        mLists = new ArrayList<PrivacyPermissionBean>();
        mScreenOrientation = screenOrientation;

    }


    @Override
    public int getCount() {
        return mLists==null?0:mLists.size();
    }

    public List<PrivacyPermissionBean> getData(){
        return mLists;
    }

    @Override
    public Object getItem(int i) {
        return mLists.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the item id.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {

        PrivacyPermissionHolder holder;
        // Holder pattern: a fresh row is inflated and its views looked up once, and the holder is
        // kept in the tag so recycled rows skip the lookups.
        if(convertView==null){
            convertView = LayoutInflater.from(parent.getContext()).
                    inflate(UtilsEx.GetItemID((Activity) mContext,"east_privacy_permission_adapter","layout"),parent,false);
            holder = new PrivacyPermissionHolder();


            holder.rl_layout = convertView.findViewById(UtilsEx.GetItemID((Activity)mContext,"rl_layout","id"));
            holder.iv_per = convertView.findViewById(UtilsEx.GetItemID((Activity)mContext,"iv_per","id"));
            holder.tv_per_name = convertView.findViewById(UtilsEx.GetItemID((Activity) mContext,"tv_per_name","id"));
            holder.tv_per_flag = convertView.findViewById(UtilsEx.GetItemID((Activity) mContext,"tv_per_flag","id"));
            holder.tv_per_desc = convertView.findViewById(UtilsEx.GetItemID((Activity) mContext,"tv_per_desc","id"));
            convertView.setTag(holder);
        }else {
            holder = (PrivacyPermissionHolder) convertView.getTag();
        }

        PrivacyPermissionBean privacyPermissionBean = mLists.get(i);
        // A null bean yields null as the row view.
        if(privacyPermissionBean==null){
            return null;
        }
        // holder is assigned in both branches above, so it is not effectively final. This final
        // copy lets the click listener capture it.
        PrivacyPermissionHolder privacyPermissionHolder = holder;
        // getmIcon supplies a drawable name that is resolved at bind time.
        holder.iv_per.setImageResource(UtilsEx.GetItemID((Activity) mContext,privacyPermissionBean.getmIcon(),"drawable"));
        holder.tv_per_name.setText(privacyPermissionBean.getmPerName());
        holder.tv_per_desc.setText(privacyPermissionBean.getmPerDesc());

        // Must rows get the "必需" label on a red shape, all others "推荐" on a gray shape.
        if(privacyPermissionBean.isMust()){
            holder.tv_per_flag.setText("必需");
            holder.tv_per_flag.setBackgroundResource(UtilsEx.GetItemID((Activity) mContext,"east_btn_bg_red_shape","drawable"));
        }else{
            holder.tv_per_flag.setText("推荐");
            holder.tv_per_flag.setBackgroundResource(UtilsEx.GetItemID((Activity) mContext,"east_btn_bg_gray_shape_c9c9c9","drawable"));
        }

        if(privacyPermissionBean.isChoose()){
            holder.rl_layout.setBackgroundResource(UtilsEx.GetItemID((Activity) mContext,"east_privacy_permission_choose","drawable"));
        }else{
            holder.rl_layout.setBackgroundResource(UtilsEx.GetItemID((Activity) mContext,"east_privacy_permission_cancle","drawable"));
        }

        // A new listener is attached on every bind and captures the bean for the current position,
        // so a recycled row acts on the bean it now shows.
        holder.rl_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Must rows toggle the same way as optional ones, so a must group can be unticked
                // here.
                if(privacyPermissionBean.isChoose()){
                    privacyPermissionHolder.rl_layout.setBackgroundResource(UtilsEx.GetItemID((Activity) mContext,"east_privacy_permission_cancle","drawable"));
                    privacyPermissionBean.setChoose(false);
                }else{
                    privacyPermissionHolder.rl_layout.setBackgroundResource(UtilsEx.GetItemID((Activity) mContext,"east_privacy_permission_choose","drawable"));
                    privacyPermissionBean.setChoose(true);
                }

                // Runs after the flip, so the listener sees the new choose state.
                if(mCallback!=null){
                    mCallback.functionrun(null);
                }

                LoggerEx.LOGD("privacyPermissionBean clicl-"+privacyPermissionBean.getKey()+" "+privacyPermissionBean.isChoose());
            }
        });

        return convertView;

    }





    public void setData(List<PrivacyPermissionBean> lists){

        // A null argument leaves the current rows untouched. Otherwise the contents are replaced
        // and the list view is told to refresh.
        if(lists == null){
            return;
        }

        mLists.clear();

        mLists.addAll(lists);

        notifyDataSetChanged();

    }


    private Callable mCallback;
    /**
     * The listener is stored as a raw Callable and invoked with null, so it gets no bean.
     */
    public void setMustPermissionNoChooseListener(Callable<PrivacyPermissionBean> listener){

        mCallback = listener;

    }



    class PrivacyPermissionHolder {


        RelativeLayout rl_layout;
        ImageView iv_per;
        TextView tv_per_name;
        TextView tv_per_flag;
        TextView tv_per_desc;
    }

}

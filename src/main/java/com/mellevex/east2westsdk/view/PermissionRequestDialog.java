/*
 * Shows a dialog that cannot be cancelled and lists the permission groups the host requests that
 * have no stored answer yet, then saves the groups the user ticks. The constructor builds a
 * CustomScaleDialog whose view-creation hook calls initView, which wires the confirm button and
 * then has showPermission fill the list. getPermissionTypeList maps the requested permission
 * strings to group keys through getDangerousPermissions and looks each key up in the
 * permissions.json asset. It drops any group already stored as "permission_<KEY>" in
 * SharedPreferencesUtilEx. show either skips straight to the callable when no group is left or
 * adds the dialog as a fragment, and GetVaildPermission later reads the same stored keys to filter
 * a permission list.
 */
package com.mellevex.east2westsdk.view;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.mellevex.east2westsdk.Const;
import com.mellevex.east2westsdk.LoggerEx;
import com.mellevex.east2westsdk.SharedPreferencesUtilEx;
import com.mellevex.east2westsdk.UtilsEx;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class PermissionRequestDialog {


    /**
     * Notified on confirm, before the callable runs. It is set through setOnClickBottomListener.
     */
    public OnClickBottomListener onClickBottomListener;

    private Context mCtx;

    private CustomScaleDialog mDialog;

    private TextView mTvHtmlView;
    private Button btn_positive;

    /**
     * Run with a null argument after confirm, or directly by show when no group is pending. show
     * calls it without a null check, so it must be non-null on that path.
     */
    private Callable callable;

    private GridView rl_per_gridview;
    private ListView rl_per_listview;
    private PrivacyPermissionAdapter mAdapter;

    /**
     * The permission strings the host asks for. getDangerousPermissions tests membership in it to
     * decide which groups appear.
     */
    List<String> mPermissions;

    public PermissionRequestDialog(Context context,String title,List<String> permissions,Callable callable){

        mCtx = context;
        this.callable = callable;
        mPermissions = permissions;

        mDialog = CustomScaleDialog.newInstance(context,CustomScaleDialog.DIALOG_TYPE_NORMAL);
        mDialog.setContentView("east_privacy_permission_request_dialog",false);
        mDialog.setLayoutRatio(0.9f,0.7f,0.4f,0.9f);
        // initView runs from the dialog's view-creation hook, so btn_positive, the list and
        // mAdapter exist only once the dialog has built its view. paramInt is handed on as the
        // adapter's screenOrientation value.
        mDialog.setOnCreateViewListener(new CustomScaleDialog.IOnCreateViewListener() {
            @Override
            public void setViewAction(View contentView, int paramInt) {
                initView(contentView,paramInt);
            }
        });

        // With cancelling off, the dialog closes through the confirm handler, or through show when
        // it finds nothing left to ask.
        mDialog.setCancelable(false);
    }

    private void initView(View contentView, int paramInt){



        // mCtx is cast to Activity here and in every later resource lookup, so the dialog must be
        // built with an Activity context or the cast throws ClassCastException.
        btn_positive = contentView.findViewById(UtilsEx.GetItemID((Activity) mCtx,"btn_positive","id"));

        btn_positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Only ticked groups are saved, as "permission_<KEY>" = "agree". Unticked groups
                // stay unstored, so getPermissionTypeList lists them again the next time.
                List<PrivacyPermissionBean> lists = mAdapter.getData();
                for (int i = 0; i < lists.size(); i++) {

                    PrivacyPermissionBean itemBean = lists.get(i);

                    if(itemBean.isChoose()){
                        SharedPreferencesUtilEx.putData("permission_"+ itemBean.getKey(),"agree");
                    }

                }

                // Order on confirm: dismiss first, then the bottom listener, then the callable.
                mDialog.dismiss();

                if(onClickBottomListener !=null){
                    onClickBottomListener.onPositiveClick();
                }

                if(callable !=null){
                    callable.functionrun(null);
                }
            }
        });

        // Runs after btn_positive is assigned because the adapter callback set up in
        // showPermission changes that button.
        showPermission(contentView,paramInt);

    }


    /**
     * Loads the pending groups, orders must rows first and binds them to the "rl_per" list. Any
     * exception is caught and logged, and the dialog stays with whatever was bound so far.
     */
    private void showPermission(View contentView,int paramInt){

        try{


        // Rereads the JSON asset and the stored answers, the same work show already did to decide
        // whether to display the dialog.
        List<PrivacyPermissionBean> beans =getPermissionTypeList();

            LoggerEx.LOGE("showPermission type number-"+beans.size());

        //判断beans 中是否存在 必要权限，如果存在则添加到前面，反之放后面

        Collections.sort(beans, new Comparator<PrivacyPermissionBean>() {
            @Override
            public int compare(PrivacyPermissionBean o1, PrivacyPermissionBean o2) {
                // The result depends only on o1: a must item reports less-than, anything else
                // greater-than. For [CAMERA, STORAGE] the sort compares STORAGE with CAMERA, gets
                // -1 and yields [STORAGE, CAMERA].
                return o1.isMust()? -1:1;
            }
        });

        mAdapter = new PrivacyPermissionAdapter(mCtx,paramInt);
        // The adapter calls this after every row tap, once the tapped bean's choose flag has been
        // flipped.
        mAdapter.setMustPermissionNoChooseListener(new Callable() {
            @Override
            public void functionrun(Object paramObject) {

                List<PrivacyPermissionBean> lists = mAdapter.getData();
                for (int i = 0; i < lists.size(); i++){

                    PrivacyPermissionBean itemBean = lists.get(i);
                    if(itemBean.isMust()){
                        if(itemBean.isChoose()){

                        }else{

                        }
                    }

                }


                // Whichever row was tapped and whatever its new state, the handler ends by
                // enabling the confirm button and giving it the blue background.
                btn_positive.setEnabled(true);
                btn_positive.setBackgroundResource(UtilsEx.GetItemID((Activity)mCtx,"east_btn_bg_blue_shape","drawable"));


            }
        });
        // setData copies the bean references into the adapter's own list. Ticks made in the list
        // therefore land on these same beans and are read back through mAdapter.getData() on
        // confirm.
        mAdapter.setData(beans);
            LoggerEx.LOGE("showPermission paramInt-"+paramInt);

        // The layout's "rl_per" view is bound as a ListView.
        rl_per_listview = contentView.findViewById(UtilsEx.GetItemID((Activity) mCtx,"rl_per","id"));
        rl_per_listview.setAdapter(mAdapter);

            LoggerEx.LOGE("showPermission rl_per_listview-"+rl_per_listview.getCount());

        }catch (Exception e){
            e.printStackTrace();
            LoggerEx.LOGE("showPermission err-"+e);
        }

    }

    /**
     * Returns this so the call can be chained after the constructor.
     */
    public PermissionRequestDialog setOnClickBottomListener(OnClickBottomListener listener){
        onClickBottomListener = listener;
        return this;
    }

    public void show(){

        // Recomputes the pending list. When it is empty, show dismisses the dialog if it is
        // already showing and runs the callable without displaying anything.
        if(getPermissionTypeList().size()<=0){
            if(mDialog !=null && mDialog.getDialog()!=null && mDialog.getDialog().isShowing()) {
                mDialog.dismiss();
            }
            callable.functionrun(null);
        }else{
            // Adds the dialog as a fragment tagged "privacyTipDialog". commitAllowingStateLoss
            // lets this go through even after the activity has saved its state, and the
            // transaction may be lost if that state is restored.
            FragmentTransaction ft = ((Activity)mCtx).getFragmentManager().beginTransaction();
            ft.add(mDialog, "privacyTipDialog");
            ft.commitAllowingStateLoss();
        }


    }

    public interface OnClickBottomListener{
        /**
         * positive button click
         */
        void onPositiveClick();

    }

    /**
     * Each key from getDangerousPermissions that exists in the JSON map gets its key set. STORAGE
     * and PHONE become must and pre-ticked, others optional and unticked, and keys with a stored
     * answer are left out. Example: READ_PHONE_STATE and CAMERA requested with "permission_PHONE"
     * stored gives keys "PHONE,CAMERA," and returns only the CAMERA bean. Any exception returns an
     * empty list, which makes show skip the dialog.
     */
    private List<PrivacyPermissionBean> getPermissionTypeList(){

        List<PrivacyPermissionBean> beans = new ArrayList<PrivacyPermissionBean>();

        //根据权限的key 筛选出结果

        try {

            Map<String, PrivacyPermissionBean> mapResult = getPrivacyPermissionMap(mCtx);
            String permissionResult = getDangerousPermissions();

            // split drops trailing empty strings, so "PHONE,CAMERA," yields exactly two keys.
            String[] arrayString = permissionResult.split(",");

            LoggerEx.LOGE("showPermission-"+arrayString.length);
            LoggerEx.LOGE("showPermission-"+mapResult.size());
            for (int i = 0; i < arrayString.length; i++) {

                String keyString = arrayString[i];

                // A requested group with no entry in permissions.json is left out of the dialog.
                if (mapResult.containsKey(keyString)) {
                    PrivacyPermissionBean privacyPermissionBean = mapResult.get(keyString);
                    privacyPermissionBean.setKey(keyString);
                    if(keyString.equalsIgnoreCase("STORAGE")||keyString.equalsIgnoreCase("PHONE")){
                        privacyPermissionBean.setMust(true);
                        privacyPermissionBean.setChoose(true);
                    }else{
                        privacyPermissionBean.setMust(false);
                        privacyPermissionBean.setChoose(false);
                    }
                    // Any stored value counts as answered, not only "agree".
                    String keyResult = (String) SharedPreferencesUtilEx.getData("permission_"+ keyString,"");
                    if(keyResult.isEmpty()){
                        beans.add(privacyPermissionBean);
                    }
                }

            }


        }catch (Exception e){

            LoggerEx.LOGE("PermissionRequestDialog getPermissionTypeList err-"+e);
            return new ArrayList<PrivacyPermissionBean>();

        }

        return beans;

    }

    /**
     * Parses the whole permissions.json asset with Gson into a map whose top-level JSON names are
     * the group keys, such as "PHONE". If the asset cannot be read the string is empty and Gson
     * yields null. The size call in getPermissionTypeList then throws into its catch, giving an
     * empty list.
     */
    private Map<String, PrivacyPermissionBean> getPrivacyPermissionMap(Context ctx){

        String jsonString = PreadJsonFile("permissions.json",ctx);


        Gson gson = new Gson();

        Map<String, PrivacyPermissionBean> myMap
                = gson.fromJson(jsonString, new TypeToken<Map<String, PrivacyPermissionBean>>() {}.getType());

        return myMap;

    }


    /**
     * Line breaks are dropped while reading. That is harmless for JSON.
     */
    public static String PreadJsonFile(String fileName,Context act) {
        // Reads the named asset line by line through the context's AssetManager using the platform
        // default charset. On IOException the trace is printed and whatever was read so far is
        // returned, which is "" if opening failed.
        StringBuilder builder = new StringBuilder();
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(act.getAssets().open(fileName)));
            String line = null;
            while ((line = reader.readLine()) != null) {
                builder.append(line);
            }
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return builder.toString();
    }

    /**
     * Each array is one permission group. getDangerousPermissions emits a group's key when any
     * member is requested, and GetVaildPermission returns the requested members of groups that
     * have a stored answer. The key names used with these arrays must match the names in
     * permissions.json and the "permission_<KEY>" preference names.
     */
    private static final String[] PHONE = {
            android.Manifest.permission.READ_PHONE_STATE,
            android.Manifest.permission.CALL_PHONE,
            android.Manifest.permission.READ_CALL_LOG,
            android.Manifest.permission.WRITE_CALL_LOG,
            android.Manifest.permission.ADD_VOICEMAIL,
            android.Manifest.permission.USE_SIP,
            android.Manifest.permission.PROCESS_OUTGOING_CALLS
    };

    private  static final String[] STORAGE = {
            android.Manifest.permission.READ_EXTERNAL_STORAGE,
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE

    };

    private  static final String[] LOCATION = {
            android.Manifest.permission.ACCESS_FINE_LOCATION,
            android.Manifest.permission.ACCESS_COARSE_LOCATION
    };

    private  static final String[] MICROPHONE = {
            android.Manifest.permission.RECORD_AUDIO
    };

    private  static final String[] CAMERA = {
            android.Manifest.permission.CAMERA
    };

    private  static final String[] CONTACTS = {
            android.Manifest.permission.READ_CONTACTS,
            android.Manifest.permission.WRITE_CONTACTS,
            android.Manifest.permission.GET_ACCOUNTS
    };

    private  static final String[] SMS = {
            android.Manifest.permission.SEND_SMS,
            android.Manifest.permission.RECEIVE_SMS,
            android.Manifest.permission.READ_SMS,
            android.Manifest.permission.RECEIVE_WAP_PUSH,
            android.Manifest.permission.RECEIVE_MMS
    };

    private  static final String[] CALENDAR = {
            android.Manifest.permission.READ_CALENDAR,
            android.Manifest.permission.WRITE_CALENDAR
    };

    private  static final String[] SENSORS = {
            android.Manifest.permission.BODY_SENSORS
    };

    /**
     * Emits each requested group's key followed by a comma, in the fixed order PHONE, STORAGE,
     * LOCATION, MICROPHONE, CAMERA, CONTACTS, SMS, CALENDAR, SENSORS. The break after the first
     * hit keeps each key to at most one entry. Example: [CAMERA, WRITE_EXTERNAL_STORAGE,
     * READ_EXTERNAL_STORAGE] gives "STORAGE,CAMERA,", and a list with no group members gives "".
     */
    private String getDangerousPermissions(){

        StringBuilder stringBuilder = new StringBuilder();

        for (int i = 0; i < PHONE.length; i++) {

            if(mPermissions.contains(PHONE[i])){
                stringBuilder.append("PHONE");
                stringBuilder.append(",");
                break;

            }

        }

        for (int i = 0; i < STORAGE.length; i++) {

            if(mPermissions.contains(STORAGE[i])){
                stringBuilder.append("STORAGE");
                stringBuilder.append(",");
                break;

            }

        }

        for (int i = 0; i < LOCATION.length; i++) {

            if(mPermissions.contains(LOCATION[i])){
                stringBuilder.append("LOCATION");
                stringBuilder.append(",");
                break;

            }

        }

        for (int i = 0; i < MICROPHONE.length; i++) {

            if(mPermissions.contains(MICROPHONE[i])){
                stringBuilder.append("MICROPHONE");
                stringBuilder.append(",");
                break;

            }

        }

        for (int i = 0; i < CAMERA.length; i++) {

            if(mPermissions.contains(CAMERA[i])){
                stringBuilder.append("CAMERA");
                stringBuilder.append(",");
                break;

            }

        }

        for (int i = 0; i < CONTACTS.length; i++) {

            if(mPermissions.contains(CONTACTS[i])){
                stringBuilder.append("CONTACTS");
                stringBuilder.append(",");
                break;

            }

        }

        for (int i = 0; i < SMS.length; i++) {

            if(mPermissions.contains(SMS[i])){
                stringBuilder.append("SMS");
                stringBuilder.append(",");
                break;
            }

        }

        for (int i = 0; i < CALENDAR.length; i++) {

            if(mPermissions.contains(CALENDAR[i])){
                stringBuilder.append("CALENDAR");
                stringBuilder.append(",");
                break;
            }

        }

        for (int i = 0; i < SENSORS.length; i++) {

            if(mPermissions.contains(SENSORS[i])){
                stringBuilder.append("SENSORS");
                stringBuilder.append(",");
                break;
            }

        }


        return stringBuilder.toString();



    }

    /**
     * Filters the requested permissions to those whose group has any stored agreement, then adds
     * every requested entry of Const.NecessaryPermission even if it was not agreed. The result
     * follows group order, not input order.
     */
    public static List<String> GetVaildPermission(List<String> permissions){

        // Filled group by group in array order, then with necessary permissions at the end.
        List<String> trueStrings = new ArrayList<String>();

        // A group counts as agreed when its key has any non-empty stored value. Within an agreed
        // group, only the permissions present in the input are copied.
        String keyResult = (String) SharedPreferencesUtilEx.getData("permission_PHONE","");
        if(!keyResult.isEmpty()){
            for (int i = 0; i < PHONE.length; i++) {
                if(permissions.contains(PHONE[i])){
                    trueStrings.add(PHONE[i]);
                }
            }
        }

        keyResult = (String) SharedPreferencesUtilEx.getData("permission_STORAGE","");
        if(!keyResult.isEmpty()){
            for (int i = 0; i < STORAGE.length; i++) {
                if(permissions.contains(STORAGE[i])){
                    trueStrings.add(STORAGE[i]);
                }
            }
        }

        keyResult = (String) SharedPreferencesUtilEx.getData("permission_LOCATION","");
        if(!keyResult.isEmpty()){
            for (int i = 0; i < LOCATION.length; i++) {
                if(permissions.contains(LOCATION[i])){
                    trueStrings.add(LOCATION[i]);
                }
            }
        }


        keyResult = (String) SharedPreferencesUtilEx.getData("permission_MICROPHONE","");
        if(!keyResult.isEmpty()){
            for (int i = 0; i < MICROPHONE.length; i++) {
                if(permissions.contains(MICROPHONE[i])){
                    trueStrings.add(MICROPHONE[i]);
                }
            }
        }


        keyResult = (String) SharedPreferencesUtilEx.getData("permission_CAMERA","");
        if(!keyResult.isEmpty()){
            for (int i = 0; i < CAMERA.length; i++) {
                if(permissions.contains(CAMERA[i])){
                    trueStrings.add(CAMERA[i]);
                }
            }
        }


        keyResult = (String) SharedPreferencesUtilEx.getData("permission_CONTACTS","");
        if(!keyResult.isEmpty()){
            for (int i = 0; i < CONTACTS.length; i++) {
                if(permissions.contains(CONTACTS[i])){
                    trueStrings.add(CONTACTS[i]);
                }
            }
        }


        keyResult = (String) SharedPreferencesUtilEx.getData("permission_SMS","");
        if(!keyResult.isEmpty()){
            for (int i = 0; i < SMS.length; i++) {
                if(permissions.contains(SMS[i])){
                    trueStrings.add(SMS[i]);
                }
            }
        }


        keyResult = (String) SharedPreferencesUtilEx.getData("permission_CALENDAR","");
        if(!keyResult.isEmpty()){
            for (int i = 0; i < CALENDAR.length; i++) {
                if(permissions.contains(CALENDAR[i])){
                    trueStrings.add(CALENDAR[i]);
                }
            }
        }


        keyResult = (String) SharedPreferencesUtilEx.getData("permission_SENSORS","");
        if(!keyResult.isEmpty()){

            for (int i = 0; i < SENSORS.length; i++) {
                if(permissions.contains(SENSORS[i])){
                    trueStrings.add(SENSORS[i]);
                }
            }
        }


        //验证必要权限

        for (int i = 0; i < Const.NecessaryPermission.length; i++) {

            // A requested necessary permission already added by its group is skipped, so this step
            // adds no duplicates. Example: [CAMERA, READ_PHONE_STATE] with only
            // "permission_CAMERA" stored gives [CAMERA], plus READ_PHONE_STATE if it is listed in
            // Const.NecessaryPermission.
            if (permissions.contains(Const.NecessaryPermission[i])) {

                if (!trueStrings.contains(Const.NecessaryPermission[i])) {
                    trueStrings.add(Const.NecessaryPermission[i]);

                }

            }

        }



        return trueStrings;
    }

}

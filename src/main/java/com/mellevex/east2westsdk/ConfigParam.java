package com.mellevex.east2westsdk;

import android.content.Context;

import com.google.gson.Gson;
import com.mellevex.east2westsdk.view.PermissionRequestDialog;

import java.util.ArrayList;

/**
 * The SDK's settings, read once from assets/east2west_config.json: the redeem-code service, the
 * params URL and the game's items.
 */
public class ConfigParam {
    private static ConfigParam instance;

    public String E2WExchangeAppid;
    public String E2WExchangeToken;
    public String E2WExchangeUrl;
    public String E2WParamUrl;
    public ArrayList<Const.GameItem> E2WItems;

    /**
     * Read once per process, so later calls ignore their context; field names must match the JSON
     * keys, since Gson maps by name.
     */
    public static synchronized ConfigParam getInstance(Context context) {
        if (instance == null) {
            // If parsing yields null, instance stays null and the next call reads the file again.
            instance = new Gson().fromJson(PermissionRequestDialog.PreadJsonFile("east2west_config.json", context), ConfigParam.class);
        }
        return instance;
    }
}

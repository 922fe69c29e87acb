package com.mellevex.east2westsdk;

import android.app.Activity;

public class UtilsEx {

    /**
     * Resource id by name and type ("id", "layout", "drawable", "style") in the app's package; 0
     * when there is none.
     */
    public static int GetItemID(Activity activity, String name, String type) {
        // The lookup happens at runtime, so a wrong name or type shows up only as 0, not as a
        // build error.
        return activity.getResources().getIdentifier(name, type, activity.getPackageName());
    }
}

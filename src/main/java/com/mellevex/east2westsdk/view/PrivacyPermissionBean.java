package com.mellevex.east2westsdk.view;

/**
 * One permission group of the permission dialog. mIcon, mPerName and mPerDesc come from
 * assets/permissions.json; key, must and choose are set when the list is built.
 */
public class PrivacyPermissionBean {
    /**
     * key, must and choose have setters so that the list builder can fill them in after the three
     * text fields are read.
     */
    private String key;
    private boolean must;
    private boolean choose;
    /**
     * There are no setters for these three, so nothing in this class changes them once they are
     * read.
     */
    private String mIcon;
    private String mPerName;
    private String mPerDesc;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public boolean isMust() {
        return must;
    }

    public void setMust(boolean must) {
        this.must = must;
    }

    public boolean isChoose() {
        return choose;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }

    public String getmIcon() {
        return mIcon;
    }

    public String getmPerName() {
        return mPerName;
    }

    public String getmPerDesc() {
        return mPerDesc;
    }
}

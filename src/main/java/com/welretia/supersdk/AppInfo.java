package com.welretia.supersdk;

import android.content.ComponentName;
import android.graphics.drawable.Drawable;

/**
 * One app that takes a share: its icon and name for the popup row, and the activity that the
 * share is handed to.
 */
public class AppInfo {
    private final Drawable appIcon;
    private final String appName;
    /**
     * The exact target activity, so the share intent goes straight to it without a chooser.
     */
    private final ComponentName component;

    public AppInfo(Drawable appIcon, String appName, ComponentName component) {
        this.appIcon = appIcon;
        this.appName = appName;
        this.component = component;
    }

    public Drawable getAppIcon() {
        return appIcon;
    }

    public String getAppName() {
        return appName;
    }

    public ComponentName getComponent() {
        return component;
    }
}

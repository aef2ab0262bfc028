/*
 * Counts the app's started activities and remembers the most recently resumed one. Both are
 * updated by the lifecycle callbacks below once register has run, so the foreground and
 * top-activity queries only read fields, and the Context they take is not used. getAppMetaData and
 * getVersionName ask the package manager instead and fall back when the package cannot be found.
 */
package cn.com.obdenex.android.forpublic.Utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * 应用信息. Foreground state and the top activity come from the activity lifecycle, which
 * register (MyApplication) starts following.
 */
public class AppUtil implements Application.ActivityLifecycleCallbacks {

    /**
     * One instance shared by all callers; the object passed to register is the one the queries
     * read.
     */
    private static AppUtil instance;
    /**
     * onActivityStarted adds one and onActivityStopped subtracts one. For example, with A started
     * and then B started on top, the count is 2; after A stops it is 1, so the app still counts as
     * foreground.
     */
    private int startedCount;
    /**
     * Stays empty until the first activity resumes after register.
     */
    private String topActivityName = "";

    private AppUtil() {
    }

    public static AppUtil getInstance() {
        if (instance == null) {
            instance = new AppUtil();
        }
        return instance;
    }

    public void register(Application application) {
        application.registerActivityLifecycleCallbacks(this);
    }

    /**
     * @return true while no activity of the app is started
     */
    public boolean isAppIsInBackground(Context context) {
        // This is also true before register is called, because the count then never leaves 0.
        return startedCount == 0;
    }

    public boolean isRunningForeground(Context context) {
        return startedCount > 0;
    }

    /**
     * @return the class name of the last resumed activity, e.g.
     * "cn.com.obdenex.android.forpublic.activity.Theme"
     */
    public String getTopActivityName(Context context) {
        return topActivityName;
    }

    /**
     * @return the manifest meta-data value of key, null when absent
     */
    public String getAppMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // metaData is null when the manifest declares no meta-data at all; a missing key also
            // yields null.
            return info.metaData == null ? null : info.metaData.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public String getVersionName(Context context) {
        try {
            // Flag 0 requests only the basic package info, which is enough for versionName.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedCount++;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Set on resume and never cleared on pause, so while the app is in the background it still
        // names the last activity shown.
        topActivityName = activity.getClass().getName();
    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedCount--;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}

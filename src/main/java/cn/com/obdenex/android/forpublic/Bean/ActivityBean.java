/*
 * Pairs a name with an Activity. Both are set once through the constructor or the getInstance
 * factory, which builds a new object on every call, and have no setters.
 */
package cn.com.obdenex.android.forpublic.Bean;

import android.app.Activity;

public class ActivityBean {
    private String name;

    public static ActivityBean getInstance(String name, Activity activity) {
        return new ActivityBean(name, activity);
    }

    public ActivityBean(String name, Activity activity) {
        this.name = name;
        this.activity = activity;
    }

    private Activity activity;
    public Activity getActivity() {
        return activity;
    }


    public String getName() {
        return name;
    }
}

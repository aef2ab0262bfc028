/*
 * Keeps one process-wide list of open activities, each stored with a string name, so any screen
 * can finish others by name, by count from the newest end, or all but a matching one. Callers
 * reach it through a lazily created singleton, but the list itself is static, so all callers share
 * it. Entries are appended in registration order, and the last entry counts as the top of the
 * stack.
 */
package cn.com.obdenex.android.forpublic.Utils;

import android.app.Activity;

import cn.com.obdenex.android.forpublic.Bean.ActivityBean;

import java.util.ArrayList;
import java.util.List;

public class ActivityManagerUtil {

    private static volatile ActivityManagerUtil instance;
    private ActivityManagerUtil() {
    }
    /**
     * Double-checked locking; the volatile field makes the second null check see a fully built
     * instance.
     */
    public static ActivityManagerUtil getInstance() {
        if (instance == null) {
            synchronized (ActivityManagerUtil.class) {
                if (instance == null) {
                    instance = new ActivityManagerUtil();
                }
            }
        }
        return instance;
    }

    private static List<ActivityBean> activityStack = new ArrayList<>();

    public void addDestroyActivity(Activity activity, String activityName) {
        activityStack.add(ActivityBean.getInstance(activityName,activity));
    }

    public void destroyActivity(String activityName) {
        int j = activityStack.size();
        for (int i = 0; i < j; i++) {
            // Only the first matching entry is finished and removed; the break also ends the loop
            // before it could index past the shrunken list.
            if (activityName.equals(activityStack.get(i).getName())) {
                activityStack.get(i).getActivity().finish();
                activityStack.remove(i);
                break;
            }
        }
    }

    public Activity getCurrentActivity(String activityName) {
        Activity mActivity = null;
        int j = activityStack.size();
        // There is no break here, so with duplicate names the last registered match is returned;
        // null when nothing matches.
        for (int i = 0; i < j; i++) {
            if (activityName.equals(activityStack.get(i).getName())) {
                mActivity = activityStack.get(i).getActivity();
            }
        }
        return mActivity;
    }

    public void destroyOtherActivity(String activityName) {
        for (int i = activityStack.size()-1; i >=0; i--) {
            // Entries whose name ends with the given string are kept, so a short suffix can spare
            // several; walking backward keeps each removal from shifting an unvisited item.
            if (!activityStack.get(i).getName().endsWith(activityName)) {
                activityStack.get(i).getActivity().finish();
                activityStack.remove(i);
            }
        }
    }

    public void destroyActivityIndex(int mActivityIndex) {
        int j = activityStack.size();
        // Finishes the newest mActivityIndex entries, e.g. size 5 and index 2 removes positions 4
        // and 3; an index larger than the size does nothing.
        if(j >= mActivityIndex){
            for (int i = j-1; i > j-1-mActivityIndex; i--) {
                activityStack.get(i).getActivity().finish();
                activityStack.remove(i);
            }
        }
    }

    public String getStackEndActivityName() {
        String mActivityName = "";
        // An empty list gives an empty string.
        if (activityStack.size() > 0) {
            mActivityName = activityStack.get(activityStack.size() - 1).getName();
        }
        return mActivityName;
    }

}

/*
 * Checks for an app update by fetching a JSON description from a fixed address. If the body looks
 * like a real update entry, it waits three seconds and then shows an UpdateDialog on whichever
 * activity is on top at that moment. The dialog gets its title, content, versionName, url and
 * mustUpdate values straight from the JSON. A failed fetch only toasts the failure text.
 */
package cn.com.obdenex.android.forpublic.Presenter;

import android.app.Activity;
import android.os.Handler;
import android.widget.Toast;

import cn.com.obdenex.android.forpublic.Dialog.UpdateDialog;
import cn.com.obdenex.android.forpublic.Http.WebHttp;
import cn.com.obdenex.android.forpublic.Interface.WebCall;
import cn.com.obdenex.android.forpublic.Utils.ActivityManagerUtil;
import cn.com.obdenex.android.forpublic.Utils.AppUtil;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.sdk.android.ams.common.util.StringUtil;

public class LaunchPresenter {

    /**
     * new Handler() binds to the Looper of the thread that first loads this class, so delayed
     * update prompts run on that thread.
     */
    private static Handler handler = new Handler();

    public static void checkVersion(final Activity activity) {
        WebHttp web = new WebHttp();
        web.get("http://img.update.example/update/android_user_2.9.18.json", new WebCall() {
            @Override
            public void OnSuccess(String jsonString) {
                if (jsonString.equals("404")){
                    return;
                }
                // A body containing "html" is taken as a page rather than JSON and is ignored.
                if (jsonString != null && !jsonString.isEmpty() && !jsonString.contains("html")) {
                    update(jsonString, activity);
                }
            }

            @Override
            public void OnFail(String result) {
                Toast.makeText(activity, result, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private static void update(String jsonString, Activity activity) {
        // Only bodies containing "title" are parsed; any other JSON is skipped silently.
        if (!StringUtil.isEmpty(jsonString) && jsonString.contains("title")) {
            JSONObject object = JSONObject.parseObject(jsonString);
            final String title = object.getString("title");
            final String versionName = object.getString("versionName");
            final String content = object.getString("content");
            final String style = object.getString("mustUpdate");
            final String url = object.getString("url");
            handler.postDelayed(() -> {
                // The dialog targets the activity on top after the delay, not the one passed in,
                // which may have finished by then; for example, "a.b.MainActivity" is reduced to
                // "MainActivity" for the lookup by simple name.
                String name = AppUtil.getInstance().getTopActivityName(activity);
                String subName = name.substring(name.lastIndexOf(".") + 1, name.length());
                Activity currentActivity = ActivityManagerUtil.getInstance().getCurrentActivity(subName);
                // The dialog is shown only on a live activity; otherwise this update prompt is
                // dropped.
                if (currentActivity != null && !currentActivity.isFinishing()) {
                    UpdateDialog updateDialog = new UpdateDialog(currentActivity);
                    updateDialog.setUpdateTitle(title);
                    updateDialog.setContent(content);
                    updateDialog.setVersionName(versionName);
                    updateDialog.setUrl(url);
                    updateDialog.setMustUpdate(style);
                    updateDialog.show();
                }
            }, 3000);
        }
    }
}

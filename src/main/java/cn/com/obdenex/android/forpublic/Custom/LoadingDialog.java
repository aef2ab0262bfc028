package cn.com.obdenex.android.forpublic.Custom;

import android.app.Activity;
import android.content.Context;

import cn.com.obdenex.android.forpublic.Weex.compoent.WaittingDialog;

/**
 * 加载中提示框: the waiting dialog with its spinner and a title. It stays until dismissed and
 * a tap outside does not close it.
 */
public class LoadingDialog extends WaittingDialog {

    public LoadingDialog(Context context) {
        super(context);
    }

    public static LoadingDialog build(Activity activity) {
        return new LoadingDialog(activity);
    }

    public void setLoadingTitle(String title) {
        setTitle(title);
    }
}

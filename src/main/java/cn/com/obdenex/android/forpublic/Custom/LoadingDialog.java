package cn.com.obdenex.android.forpublic.Custom;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.com.obdenex.android.forpublic.R;

/**
 * 加载中提示框: the spinner of view_alertdialog with a title. It stays until dismissed and
 * a tap outside does not close it.
 */
public class LoadingDialog extends Dialog {
    private TextView txtTitle;

    public LoadingDialog(Context context) {
        super(context, R.style.AlertDialogStyle);
        View view = LayoutInflater.from(context).inflate(R.layout.view_alertdialog, null);
        txtTitle = view.findViewById(R.id.dialog_title);
        view.findViewById(R.id.loading_avi).setVisibility(View.VISIBLE);
        view.findViewById(R.id.img_empty).setVisibility(View.GONE);
        setCanceledOnTouchOutside(false);
        setContentView(view);
    }

    public static LoadingDialog build(Activity activity) {
        return new LoadingDialog(activity);
    }

    public void setLoadingTitle(String title) {
        txtTitle.setText(title);
    }
}

/*
 * Dialog that announces a new app version and, on agreement, hands the download URL and version
 * name to NewVersion, then closes. The setters only store values, and initView reads content,
 * title and mustUpdate in onCreate. They must therefore be set before the dialog is first shown,
 * and mustUpdate must not be null at that point. Back presses and outside touches cannot cancel
 * the dialog. When mustUpdate is "true", the refuse and close buttons are hidden, so agree is the
 * only button left.
 */
package cn.com.obdenex.android.forpublic.Dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.com.obdenex.android.forpublic.Custom.NewVersion;
import cn.com.obdenex.android.forpublic.R;

public class UpdateDialog extends Dialog implements View.OnClickListener {

    private String versionName;

    private TextView updateRefuse,
            updateAgree,
            updateTitle,
            updateContent;

    private String content,url,mustUpdate,title;

    private ImageView updateClose;

    /**
     * An Activity rather than a plain Context, because NewVersion is constructed with it.
     */
    private Activity activity;

    public UpdateDialog(@NonNull Activity activity, int themeResId) {
        super(activity, themeResId);
        this.activity = activity;
    }

    public UpdateDialog(@NonNull Activity activity) {
        super(activity, R.style.DialogStyle);
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_update);

        setCanceledOnTouchOutside(false);
        setCancelable(false);

        initView();
    }

    public void setVersionName(String versionName){
        this.versionName = versionName;
    }

    public void setContent(String content){
        this.content = content;
    }

    public void setUrl(String url){
        this.url = url;
    }

    /**
     * Compared against the exact string "true"; any other value, such as "1" or "TRUE", keeps the
     * refuse and close buttons visible.
     */
    public void setMustUpdate(String update){
        this.mustUpdate = update;
    }

    public void setUpdateTitle(String title){
        this.title = title;
    }

    private void initView(){
        updateTitle = findViewById(R.id.update_title);
        updateContent = findViewById(R.id.update_content);
        updateAgree = findViewById(R.id.update_agree);
        updateRefuse = findViewById(R.id.update_refuse);
        updateClose = findViewById(R.id.update_close);


        updateClose.setOnClickListener(this);
        updateAgree.setOnClickListener(this);
        updateRefuse.setOnClickListener(this);

        // Values set after onCreate has run do not reach these views, because they are read only
        // here.
        updateContent.setText(content);
        updateTitle.setText(title);
        if(mustUpdate.equals("true")){
            updateRefuse.setVisibility(View.GONE);
            updateClose.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.update_agree:
                downloadApk();
                break;
            case R.id.update_refuse:
                dismiss();
                break;
            case R.id.update_close:
                dismiss();
                break;

        }
    }

    //下载APK
    private void downloadApk() {
        NewVersion mNewVersion = new NewVersion(activity);
        // The URL and version name are passed as stored, and may still be null if their setters
        // were never called.
        mNewVersion.downLoadNewApk(url, versionName);
        dismiss();//关闭dialog
    }
}

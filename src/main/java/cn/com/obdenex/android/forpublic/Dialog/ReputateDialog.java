/*
 * Dialog that invites the user to rate the app. The confirm button opens the store page for the
 * package name held by AmsGlobalHolder, while cancel and close only dismiss. It uses DialogStyle
 * unless a theme is passed, ignores touches outside it, and binds its three buttons once the
 * layout is set in onCreate.
 */
package cn.com.obdenex.android.forpublic.Dialog;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.com.obdenex.android.forpublic.R;

import com.alibaba.sdk.android.ams.common.global.AmsGlobalHolder;

public class ReputateDialog extends Dialog implements View.OnClickListener {

    private TextView reputateCancel,reputateOk;

    private ImageView reputateColse;

    /**
     * Kept so the confirm button can call startActivity when opening the store page.
     */
    private Context context;

    public ReputateDialog(@NonNull Context context) {
        super(context, R.style.DialogStyle);
        this.context = context;
    }

    public ReputateDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_reputate);

        setCanceledOnTouchOutside(false);

        initView();
    }

    private void initView(){
        reputateOk = findViewById(R.id.reputate_ok);
        reputateCancel = findViewById(R.id.reputate_cancel);
        reputateColse = findViewById(R.id.reputate_close);

        reputateOk.setOnClickListener(this);
        reputateCancel.setOnClickListener(this);
        reputateColse.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The confirm branch leaves the dialog open; only cancel and close dismiss it.
        switch (view.getId()){
            case R.id.reputate_ok:
                jumpToMarket(context, AmsGlobalHolder.getPackageName());
                break;
            case R.id.reputate_cancel:
                dismiss();
                break;
            case R.id.reputate_close:
                dismiss();
                break;
        }
    }

    private void jumpToMarket(Context context, String packageName)
    {
        Uri uri = Uri.parse("market://details?id=" + packageName);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}

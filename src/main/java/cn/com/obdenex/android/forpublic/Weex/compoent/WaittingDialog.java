/*
 * A modal dialog that shows a message with either a loading animation or a status icon. ShowInfo
 * sets the title and chooses the mode from a numeric flag. Flag 3 shows the spinner and stays open
 * until cancelled. Flags 0, 1 and 2 show an icon and post a delayed message that cancels the
 * dialog after 1500 ms. The overridden cancel removes any pending message, so a timer left from an
 * earlier showing cannot close a later one.
 */
package cn.com.obdenex.android.forpublic.Weex.compoent;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.obdenex.android.forpublic.R;
import cn.com.obdenex.android.forpublic.Utils.DensityUtils;

import com.wang.avi.AVLoadingIndicatorView;

public class WaittingDialog extends Dialog {

    private static final int WHAT_DELAY = 100;
    private LinearLayout lLayout_bg, ll;
    private TextView txt_title;
    private ImageView img_empty;
    private AVLoadingIndicatorView loading_avi;

    Context context;
    /**
     * The no-argument Handler binds to the looper of the constructing thread, so the dialog must
     * be built on a looper thread such as the UI thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case WHAT_DELAY:
                    // The dialog is cancelled only if it is still showing, and any exception from
                    // cancel is ignored.
                    if (isShowing()) {
                        try {
                            WaittingDialog.this.cancel();
                        } catch (Exception e) {
                        }
                    }
                    break;
            }
        }
    };

    public WaittingDialog(Context context) {
        super(context, R.style.AlertDialogStyle);
        this.context = context;
        View view = LayoutInflater.from(context).inflate(
                R.layout.view_alertdialog, null);

        lLayout_bg = view.findViewById(R.id.lLayout_bg);
        ll = view.findViewById(R.id.ll);
        txt_title = view.findViewById(R.id.dialog_title);
        loading_avi = view.findViewById(R.id.loading_avi);
        img_empty = view.findViewById(R.id.img_empty);
        // Touches outside the dialog do not dismiss it.
        setCanceledOnTouchOutside(false);
        setContentView(view);
    }


    /**
     * @param title 显示的提示信息
     */
    public void setTitle(String title) {
        txt_title.setText(title);
        // Height grows 10dp for every 8 characters past the first 8: length 8 gives 90dp, 9 gives
        // 100dp, 17 gives 110dp, and 0 gives 80dp. A null title throws NullPointerException here.
        double height = (Math.ceil(title.length() / 8f) - 1) * 10 + 90;
        lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams(DensityUtils.dip2px(140), DensityUtils.dip2px((float) height)));
    }

    public void ShowInfo(int flag, String meg) {
        // Cancelling first also clears a pending auto-close left from the previous showing.
        if (isShowing()) {
            cancel();
        }
        setTitle(meg);
        // By default the icon is visible and the spinner hidden. A flag outside 0–3 shows the icon
        // with its previous image and starts no timer.
        img_empty.setVisibility(View.VISIBLE);
        loading_avi.setVisibility(View.GONE);
        switch (flag) {
            case 3:
                loading_avi.setVisibility(View.VISIBLE);
                img_empty.setVisibility(View.GONE);
                break;
            case 0:
                mHandler.sendEmptyMessageDelayed(WHAT_DELAY, 1500);
                img_empty.setImageResource(R.mipmap.success);
                break;
            case 1:
                mHandler.sendEmptyMessageDelayed(WHAT_DELAY, 1500);
                img_empty.setImageResource(R.mipmap.warn);
                break;
            case 2:
                mHandler.sendEmptyMessageDelayed(WHAT_DELAY, 1500);
                img_empty.setImageResource(R.mipmap.error);
                break;
        }
        this.show();
    }

    /**
     * 取消超时取消自动关闭的功能
     */
    @Override
    public void cancel() {
        // Removing the message here covers both manual and timed cancels.
        mHandler.removeMessages(WHAT_DELAY);
        super.cancel();
    }

}

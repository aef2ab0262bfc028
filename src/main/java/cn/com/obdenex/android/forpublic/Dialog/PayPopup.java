package cn.com.obdenex.android.forpublic.Dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import cn.com.obdenex.android.forpublic.Interface.PayClick;
import cn.com.obdenex.android.forpublic.R;

/**
 * Bottom popup where the user picks WeChat Pay or Alipay. choosePay() shows it; the choice goes to
 * the PayClick set with setConsultClick(), which is read at tap time, so it may be set after
 * choosePay().
 */
public class PayPopup extends CommonPopup {
    private Activity activity;
    private Button payButton;
    private PopupWindow popupWindow;
    private PayClick payClick;

    public PayPopup(Activity activity, Button payButton) {
        super(activity);
        this.activity = activity;
        this.payButton = payButton;
    }

    public void setConsultClick(PayClick payClick) {
        this.payClick = payClick;
    }

    /**
     * Builds and shows the popup.
     */
    public void choosePay() {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.popup_pay, null);
        view.findViewById(R.id.pay_weixin).setOnClickListener(v -> {
            popupWindow.dismiss();
            if (payClick != null) {
                payClick.weixin();
            }
        });
        view.findViewById(R.id.pay_zhifubao).setOnClickListener(v -> {
            popupWindow.dismiss();
            if (payClick != null) {
                payClick.zhifubao();
            }
        });
        view.findViewById(R.id.pay_cancel).setOnClickListener(v -> popupWindow.dismiss());
        // Full screen width, height of the content.
        popupWindow = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setAnimationStyle(R.style.Popupwindow);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAtLocation(payButton, Gravity.BOTTOM | Gravity.LEFT, 0, 0);
        // Dimmed on show, brightened again on dismiss.
        popupWindow.setOnDismissListener(() -> toggleBright());
        toggleBright();
    }
}

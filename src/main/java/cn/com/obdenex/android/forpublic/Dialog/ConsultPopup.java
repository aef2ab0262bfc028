/*
 * Shows a bottom popup offering phone or text consultation with a lawyer, and dims the screen
 * while it is open. consult builds the view, fills in the lawyer's head image, name, service count
 * and the two prices. It wires each row to dismiss the popup and call ConsultClick. An accept flag
 * of 0 shows 暂停接单 and leaves that row without a click handler. Dismissing runs toggleBright again,
 * which restores the brightness dimmed when the popup opened.
 */
package cn.com.obdenex.android.forpublic.Dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.SpannableStringBuilder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.com.obdenex.android.forpublic.Interface.ConsultClick;
import cn.com.obdenex.android.forpublic.R;
import com.example.xiaoke.picshow.view.LoadImageUtil;
import cn.com.obdenex.android.forpublic.Utils.TextViewUtil;

public class ConsultPopup extends CommonPopup{
    private  Context context;
    private  PopupWindow popupWindow;
    private  View popview;
    private  int lawyerId;
    private  int acceptTrade,acceptTelTrade;
    private  ConsultClick consultClick;
    private  SpannableStringBuilder style;

    /**
     * popview is only the anchor whose window the popup is shown on.
     */
    public ConsultPopup(Context context, View popview, int lawyerId, int acceptTrade,int acceptTelTrade) {
        super(context);
        this.context = context;
        this.popview = popview;
        this.lawyerId = lawyerId;
        this.acceptTrade = acceptTrade;
        this.acceptTelTrade=acceptTelTrade;
    }

    /**
     * Must be set before a row is tapped, since the click handlers call consultClick directly.
     */
    public void setConsultClick(ConsultClick consultClick) {
        this.consultClick = consultClick;
    }

    public void consult(String headUrl, String name, int sevNum, double tel_price, double tuwen_price, int tel_minutes) {
        // Returns before inflating when no context was given.
        if (context == null) return;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View change = inflater.inflate(R.layout.popup_consult_type, null);
        LoadImageUtil.show(headUrl,(ImageView) change.findViewById(R.id.consult_lawyerHead));
        ((TextView)(change.findViewById(R.id.popLawyer_name))).setText(name);
        ((TextView)(change.findViewById(R.id.popLawyer_service))).setText("服务" + sevNum + "人");
        if(acceptTelTrade==0){
            ((TextView)(change.findViewById(R.id.pop_telPrice))).setText("暂停接单");
        }else{
            // Example: price 30.0 and 15 minutes give "¥30.0/15分钟", with "¥30.0" in red.
            style = new TextViewUtil("¥" + tel_price + "/" + tel_minutes+"分钟")
                    .setTextColor("¥" + tel_price, Color.parseColor("#EB5F46"))
                    .create();
            ((TextView)(change.findViewById(R.id.pop_telPrice))).setText(style);
            change.findViewById(R.id.pop_tel).setOnClickListener(v ->{
                // popupWindow is assigned further down, but this runs only on a tap after the
                // popup is shown, so it is set by then.
                popupWindow.dismiss();
                consultClick.tel(lawyerId,acceptTrade);
            });
        }
        if(acceptTrade==0 ){
            ((TextView)(change.findViewById(R.id.pop_tuwenPrice))).setText("暂停接单");
        }else{
            // Text consultation shows a per-order price, for example "¥50.0/单".
            style = new TextViewUtil("¥" + tuwen_price + "/单")
                    .setTextColor("¥" + tuwen_price, Color.parseColor("#EB5F46"))
                    .create();
            ((TextView)(change.findViewById(R.id.pop_tuwenPrice))).setText(style);
            change.findViewById(R.id.pop_tuwen).setOnClickListener(v ->{
                popupWindow.dismiss();
                consultClick.tuwen(lawyerId,acceptTrade);
            });
        }
        // Full width, and only as tall as its content.
        popupWindow = new PopupWindow(change, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        //设置PopupWindow的背景
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        //设置PopupWindow的弹出动画
        popupWindow.setAnimationStyle(R.style.Popupwindow);
        //设置PopupWindow可获得焦点
        popupWindow.setFocusable(true);
        //设置PopupWindow可触摸补充框外区域
        popupWindow.setOutsideTouchable(true);
        // Lets the window resize for the soft keyboard.
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        //设置PopupWindow布局显示的位置
        popupWindow.showAtLocation(popview, Gravity.BOTTOM | Gravity.LEFT, 0, 0);
        // Registered after showing; this second toggle reverses the dimming started just below.
        popupWindow.setOnDismissListener(() -> toggleBright());
        // bright starts false, so this first call fades the window from alpha 1 to 0.5.
        toggleBright();
    }
}

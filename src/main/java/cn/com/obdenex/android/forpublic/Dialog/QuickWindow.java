package cn.com.obdenex.android.forpublic.Dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.com.obdenex.android.forpublic.R;
import cn.com.obdenex.android.forpublic.Utils.SharedPreferencesUtil;
import cn.com.obdenex.android.forpublic.Weex.WeexActivity;

import com.alibaba.fastjson.JSONObject;

/**
 * The quick question window of the Theme centre button: a text question or a phone question to
 * no particular lawyer (lawyerId 0), each opening its Weex question page like the quick entries of
 * Home. The prices shown are those Home stores ("price" for text, "phonePrice" for phone). Call
 * init() once, then showMoreWindow() for each show.
 */
public class QuickWindow extends CommonPopup {
    private Activity activity;
    private PopupWindow popupWindow;
    private TextView textPrice, phonePrice;

    public QuickWindow(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    public void init() {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.popup_quick, null);
        textPrice = view.findViewById(R.id.quick_textPrice);
        phonePrice = view.findViewById(R.id.quick_phonePrice);
        view.findViewById(R.id.quick_text).setOnClickListener(v -> {
            popupWindow.dismiss();
            ask("https://weex.lawapp.example/user/3.0.2/js/AskQuestion_Text_Quick.js");
        });
        view.findViewById(R.id.quick_phone).setOnClickListener(v -> {
            popupWindow.dismiss();
            ask("https://weex.lawapp.example/user/3.0.2/js/AskQuestion_Phone_Quick.js");
        });
        view.findViewById(R.id.quick_close).setOnClickListener(v -> popupWindow.dismiss());
        // Full screen width, height of the content.
        popupWindow = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setAnimationStyle(R.style.Popupwindow);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // Dimmed on show, brightened again on dismiss.
        popupWindow.setOnDismissListener(() -> toggleBright());
    }

    /**
     * Shows the window at the bottom of the anchor's window, with the prices stored at that time.
     */
    public void showMoreWindow(View anchor) {
        float price = (float) SharedPreferencesUtil.Obtain("price", 0f);
        float telPrice = (float) SharedPreferencesUtil.Obtain("phonePrice", 0f);
        // Before Home has loaded the prices they are 0 and no price is shown.
        textPrice.setText(price > 0 ? "¥" + price + "/单" : "");
        phonePrice.setText(telPrice > 0 ? "¥" + telPrice + "/次" : "");
        popupWindow.showAtLocation(anchor, Gravity.BOTTOM | Gravity.LEFT, 0, 0);
        toggleBright();
    }

    private void ask(String url) {
        JSONObject object = new JSONObject();
        object.put("lawyerId", 0);
        activity.startActivity(new Intent(activity, WeexActivity.class)
                .putExtra("url", url)
                .putExtra("data", object.toString()));
    }
}

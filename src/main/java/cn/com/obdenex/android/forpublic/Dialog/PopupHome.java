/*
 * Shows a full-screen popup over the anchor view. Its details button opens QualityConsult and then
 * closes the popup, and its close icon only closes it.
 */
package cn.com.obdenex.android.forpublic.Dialog;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;

import cn.com.obdenex.android.forpublic.Interface.MyDismiss;
import cn.com.obdenex.android.forpublic.R;
import cn.com.obdenex.android.forpublic.activity.QualityConsult;

public class PopupHome {

    private PopupWindow popupWindow;
    private View parent;
    private MyDismiss dismiss;
    private Context context;

    public static PopupHome Build(Context context, View parent) {
        return new PopupHome(context, parent);
    }

    public PopupHome(Context context, View parent) {
        this.context = context;
        this.parent = parent;
        // Construction already builds the window, so unlike PopupArea, show() can be called
        // straight after Build().
        init();
    }

    private void init() {

        View view = LayoutInflater.from(context).inflate(R.layout.popup_home, null);

        Button seeDetails = view.findViewById(R.id.popup_seeDetails);
        ImageView close = view.findViewById(R.id.popup_close);

        seeDetails.setOnClickListener(v -> {
            context.startActivity(new Intent(context, QualityConsult.class));
            popupWindow.dismiss();
        });

        close.setOnClickListener(v ->{
            popupWindow.dismiss();
        });

        // Not focusable and not closed by outside touches, so only the two buttons in the layout
        // dismiss it.
        popupWindow = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(false);
        popupWindow.setOutsideTouchable(false);

    }

    public void addDismiss(MyDismiss dismiss){
        this.dismiss = dismiss;
    }

    public void show() {
        // With clipping off, the window is not kept inside the screen bounds, so at 0,0 with
        // MATCH_PARENT it can cover the status area too.
        popupWindow.setClippingEnabled(false); // 放开区域，全屏有效

        popupWindow.showAtLocation(parent,Gravity.NO_GRAVITY,0,0);


    }

    /**
     * Guards against a null window, though the constructor always creates one.
     */
    public void dismisss(){
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    public boolean isShowing(){
        return popupWindow.isShowing();
    }
}

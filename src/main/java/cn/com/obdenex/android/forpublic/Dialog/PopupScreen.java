package cn.com.obdenex.android.forpublic.Dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.obdenex.android.forpublic.Adapter.ScreenAdapter;
import cn.com.obdenex.android.forpublic.Interface.MyDismiss;
import cn.com.obdenex.android.forpublic.R;

/**
 * Speciality filter shown under the parent view, the specialities in three columns. Like PopupSort,
 * Build() only stores its arguments: call init() before setResource(), show() or any tap on the
 * shade, and addDismiss() before the shade can be tapped.
 */
public class PopupScreen {

    private Context context;
    private View parent;
    private PopupWindow popupWindow;
    private RecyclerView recyclerView;
    private MyDismiss dismiss;

    public PopupWindow getPopupWindow() {
        return popupWindow;
    }

    public PopupScreen(Context context, View view) {
        this.parent = view;
        this.context = context;
    }

    public static PopupScreen Build(Context context, View view) {
        return new PopupScreen(context, view);
    }

    public PopupScreen init() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.popup_screen, null);
        recyclerView = view.findViewById(R.id.screen_recyclerView);
        View shade = view.findViewById(R.id.screen_shade);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 3));

        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Not focusable, so the fragment keeps the key events; an outside touch dismisses it.
        popupWindow.setFocusable(false);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable());

        shade.setOnClickListener(v -> dismiss.dismiss());
        return this;
    }

    public void setResource(ScreenAdapter adapter) {
        recyclerView.setAdapter(adapter);
    }

    public void addDismiss(MyDismiss dismiss) {
        this.dismiss = dismiss;
    }

    /**
     * 显示在父View下方
     */
    public void show() {
        int[] location = new int[2];
        parent.getLocationInWindow(location);
        // On Android 7.0/7.1 showAsDropDown can misplace the window, so there it goes right under
        // the parent by window coordinates (Flyme excepted), as in PopupSort.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N || Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
            if (Build.DISPLAY.contains("Flyme")) {
                popupWindow.showAsDropDown(parent, 0, 0);
            } else {
                popupWindow.showAtLocation(parent, Gravity.NO_GRAVITY, 0, location[1] + parent.getHeight());
            }
        } else {
            popupWindow.showAsDropDown(parent, 0, 0);
        }
    }

    /**
     * 关闭弹窗
     */
    public void dismisss() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    public boolean isShowing() {
        if (popupWindow == null) {
            return false;
        }
        return popupWindow.isShowing();
    }
}

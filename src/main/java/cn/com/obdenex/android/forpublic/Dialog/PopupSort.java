/*
 * Builds a full-width drop-down popup that holds a vertical RecyclerView list with a shade area,
 * and shows it beneath an anchor view. Callers create it with Build or the constructor, then must
 * call init before setResource, show or getPopupWindow have a window to work on. addDismiss must
 * be registered before the shade can be tapped, because the shade click calls that callback. The
 * popup takes no focus and closes on outside touches. dismisss and both showing checks treat a
 * popup that was never initialised as nothing to close and not shown.
 */
package cn.com.obdenex.android.forpublic.Dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.obdenex.android.forpublic.Adapter.BaseAdapter;
import cn.com.obdenex.android.forpublic.Interface.MyDismiss;
import cn.com.obdenex.android.forpublic.R;

public class PopupSort {

    private Context context;// 上下文
    /**
     * Anchor view: show positions the popup directly below it.
     */
    private View parent;// 父View
    private PopupWindow popupWindow;
    private RecyclerView recyclerView;// RecyclerView列表
    private MyDismiss dismiss;

    public PopupWindow getPopupWindow() {
        return popupWindow;
    }

    public PopupSort(Context context, View view) {
        this.parent = view;
        this.context = context;
    }

    public static PopupSort Build(Context context, View view){
        return new PopupSort(context,view);
    }

    /**
     * The layout is inflated with a null root, so the layout's own root params are ignored; width
     * comes from MATCH_PARENT and height wraps the content. Returning this lets calls chain as
     * Build(context, view).init().
     */
    public PopupSort init(){
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate( R.layout.screen_sort, null);
        recyclerView = view.findViewById(R.id.sort_recyclerView);
        View shade = view.findViewById(R.id.sort_shade);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(manager);

        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        // 弹窗不获取焦点
        popupWindow.setFocusable(false);
        // 设置允许在外点击消失
        popupWindow.setOutsideTouchable(true);
        // An empty ColorDrawable background is set alongside setOutsideTouchable, because
        // PopupWindow on older platform versions only reacts to outside touches when a background
        // is present.
        ColorDrawable dw = new ColorDrawable();
        popupWindow.setBackgroundDrawable(dw);

        // Tapping the shade does not close the window directly; it forwards to the MyDismiss
        // callback, which stays null until addDismiss is called.
        shade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss.dismiss();
            }
        });

        return this;
    }

    public void setResource(BaseAdapter adapter){
        recyclerView.setAdapter(adapter);

    }

    public void addDismiss(MyDismiss Dismiss){
        dismiss = Dismiss;
    }

    /**
     * 显示
     */
    public void show() {
        //获取父View的位置信息
        int[] location = new int[2];
        //获取在当前窗口内的绝对坐标
        parent.getLocationInWindow(location);
        // On API 24 and 25 (Android 7.0 and 7.1), builds whose display string contains "Flyme"
        // still use the drop-down. Other builds place the popup at window coordinates, with y
        // equal to the anchor's top plus its height; for example, an anchor at y 200 with height
        // 120 gives y 320.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N || Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {//android 7.0兼容代码
            if(Build.DISPLAY.contains("Flyme")){//魅族手机
                popupWindow.showAsDropDown(parent, 0, 0);
            }else{//其他7.0系统的手机
                popupWindow.showAtLocation(parent, Gravity.NO_GRAVITY, 0, location[1] + parent.getHeight());
            }
        }else {
            // A drop-down with zero offsets aligns the popup's top-left corner with the anchor's
            // bottom-left corner.
            popupWindow.showAsDropDown(parent,0,0);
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

    /**
     * 判断是否显示
     */
    public boolean isShowing() {
        if (popupWindow == null) {
            return false;
        }
        return popupWindow.isShowing();
    }

    /**
     * 判断是否显示
     */
    public boolean isShow() {
        // Same check and result as isShowing.
        if (popupWindow == null) {
            return false;
        }
        return popupWindow.isShowing();
    }

}

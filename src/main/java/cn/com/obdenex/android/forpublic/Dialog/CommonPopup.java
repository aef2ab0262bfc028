/*
 * Dims or restores the host Activity window by animating its alpha over 200 ms. Each toggleBright
 * call reverses direction, tracked by bright, so calls must alternate between dimming and
 * restoring. The context must be an Activity, since every window access casts it.
 */
package cn.com.obdenex.android.forpublic.Dialog;

import android.app.Activity;
import android.content.Context;
import android.view.WindowManager;

import cn.com.obdenex.android.forpublic.Utils.AnimUtil;

public class CommonPopup {
    private Context context;
    private float bgAlpha = 1f;
    private boolean bright = false;
    private AnimUtil animUtil;

    public CommonPopup(Context context) {
        this.context = context;
        animUtil = new AnimUtil();
    }

    public void toggleBright() {
        // 三个参数分别为：起始值 结束值 时长，那么整个动画回调过来的值就是从0.5f--1f的
        animUtil.setValueAnimator(0.5f, 1f, 200);
        animUtil.addUpdateListener(progress -> {
            // bright 为 false 时由亮变暗，否则由暗变亮
            if (!bright) {
                // Maps progress 0.5..1 to alpha 1..0.5; for example, progress 0.6 gives 0.9.
                bgAlpha = 1.5f - progress;
            } else {
                bgAlpha = progress;
            }
            backgroundAlpha(bgAlpha);
        });
        animUtil.addEndListner(animation -> {
            // The direction flips only when the animation ends.
            bright = !bright;
        });
        animUtil.startAnimator();
    }

    //此方法用于改变背景的透明度，从而达到“变暗”的效果
    private void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        ((Activity) context).getWindow().setAttributes(lp);
        // The dim flag is cleared only at exactly full opacity.
        if (bgAlpha == 1) {
            ((Activity) context).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            ((Activity) context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
    }

    public void cancel(){
        animUtil.cancelAnimator();
    }
}

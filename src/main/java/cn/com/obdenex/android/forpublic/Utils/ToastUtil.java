/*
 * Shows toasts through a Context stored once by init, so init must run before any show call.
 */
package cn.com.obdenex.android.forpublic.Utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 一个专门用于显示文本消息的工具类
 */
public class ToastUtil {

    private static Context context;

    /**
     * 设置类使用此上下文
     * @param context 上下文对象
     */
    public static void init(Context context) {
        ToastUtil.context = context;
    }

    /**
     * 类似于Toast.makeText的静态方法
     * @param text 显示内容
     * @param duration 显示时间
     */
    public static void show(String text, int duration){
        // Only 0 and 1 are accepted, and they map to LENGTH_SHORT and LENGTH_LONG. Any other
        // duration shows nothing.
        switch (duration){
            case 0 : Toast.makeText(context,text,Toast.LENGTH_SHORT).show();break;
            case 1 : Toast.makeText(context,text,Toast.LENGTH_LONG).show();break;
            default:break;
        }
    }

    /**
     * 重载Toast.makeText方法，默认显示时间为SHORT
     * @param text 显示内容
     */
    public static void show(String text){
        show(text,0);
    }

}

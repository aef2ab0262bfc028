package cn.com.obdenex.android.forpublic.Utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * Application层级的传递，用于在一些非Activity的地方获取
 * context以便于资源的获取
 */
public class ResourceUtil {

    private static Context context;

    /**
     * Must run before any getter. Until then context is null and every getter throws
     * NullPointerException.
     */
    public static void init(Context context) {
        ResourceUtil.context = context;
    }

    /**
     * 获取资源文件中的图片
     * @param id 图片的ID
     * @return 返回图片Drawable
     */
    public static Drawable  getDrawable(int id) {
        return context.getResources().getDrawable(id);
    }

    /**
     * 获取资源文件中的颜色
     * @param ID 颜色的ID
     * @return 返回颜色的int
     */
    public static int getColor(int ID){
        return context.getResources().getColor(ID);
    }

    /**
     * 获取String资源
     * @param ID String的ID
     * @return 返回String资源
     */
    public static String getString(int ID){
        return context.getResources().getString(ID);
    }
}

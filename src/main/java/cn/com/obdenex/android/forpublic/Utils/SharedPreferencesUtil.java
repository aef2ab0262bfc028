/*
 * Stores and reads typed values in the private preferences file "common_data". The typed
 * SharedPreferences call is chosen from the runtime class of the value. init must be called with a
 * Context before Save or Obtain, because getSP uses the static context on every call.
 */
package cn.com.obdenex.android.forpublic.Utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;

/**
 * SharedPreferences存取封装类，相对上层抽象的是存入和获取
 */
public class SharedPreferencesUtil {

    private static Context context;

    public static void init(Context context) {
        SharedPreferencesUtil.context = context;
    }

    private static SharedPreferences getSP(){
        return context.getSharedPreferences("common_data", Context.MODE_PRIVATE);
    }

    /**
     * 存入
     *
     * @param key   键
     * @param value 值
     */
    public static void Save(String key, Object value) {

        // Writes synchronously through commit. A value of any other type, or null, still commits
        // an editor with no changes, so nothing is stored.
        SharedPreferences.Editor editor = getSP().edit();
        // 判断数据类型
        if (value instanceof String) {
            editor.putString(key, value.toString());
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Set) {
            editor.putStringSet(key, (Set) value);
        }
        editor.commit();

    }

    /**
     * 获取
     * @param key   键
     * @param defaultValue 缺省值
     * @return 存入的值
     */
    public static Object Obtain(String key, Object defaultValue) {

        SharedPreferences sp = getSP();

        // 判断数据类型
        if (defaultValue instanceof String) {
            return sp.getString(key, defaultValue.toString());
        } else if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sp.getFloat(key, (Float) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Set) {
            return sp.getStringSet(key, (Set) defaultValue);
        }

        return null;

    }

}

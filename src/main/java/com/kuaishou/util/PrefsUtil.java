package com.kuaishou.util;

import android.content.Context;

/**
 * "user" 配置文件的存取，缺少的键读作 ""
 */
public class PrefsUtil {

    public static String getUserString(Context context, String key) {
        return context.getSharedPreferences("user", Context.MODE_PRIVATE).getString(key, "");
    }

    public static void putUserString(Context context, String key, String value) {
        context.getSharedPreferences("user", Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }

    public static void removeUserString(Context context, String key) {
        context.getSharedPreferences("user", Context.MODE_PRIVATE).edit().remove(key).commit();
    }
}

package com.kuaishou.util;

import android.util.Log;

/**
 * 日志输出
 */
public class Logger {

    private static final String TAG = "kuaishou";

    public static void d(String message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static void debug(String message) {
        d(message);
    }

    public static void log(String message) {
        Log.i(TAG, String.valueOf(message));
    }
}

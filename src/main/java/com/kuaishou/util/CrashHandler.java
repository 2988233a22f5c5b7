package com.kuaishou.util;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;

/**
 * 未捕获异常处理：把异常写入应用目录下的 crash.log，再交给系统默认处理
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private final Context context;
    private final Thread.UncaughtExceptionHandler defaultHandler;

    public CrashHandler(Context context) {
        this.context = context;
        this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable error) {
        try {
            PrintWriter writer = new PrintWriter(new FileWriter(new File(context.getFilesDir(), "crash.log"), true));
            writer.println(System.currentTimeMillis() + " " + thread.getName());
            error.printStackTrace(writer);
            writer.close();
        } catch (Exception e) {
            Logger.log("CrashHandler: " + e.getMessage());
        }
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, error);
        }
    }
}

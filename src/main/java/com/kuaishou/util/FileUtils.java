package com.kuaishou.util;

import android.os.Environment;

import java.io.File;

/**
 * SD卡上的文件路径及检查
 */
public class FileUtils {

    /**
     * 应用在SD卡上的目录，以 / 结尾
     */
    public static String getStoragePath() {
        File dir = new File(Environment.getExternalStorageDirectory(), "kuaishou");
        dir.mkdirs();
        return dir.getAbsolutePath() + File.separator;
    }

    /**
     * 目录下 fileName 的完整路径，SD卡不可用时为 null
     */
    public static String buildFilePath(String fileName) {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return null;
        }
        return getStoragePath() + fileName;
    }

    public static boolean fileExists(String path) {
        return path != null && new File(path).exists();
    }

    /**
     * 按扩展名判断是否图片
     */
    public static boolean isImageFile(String path) {
        String name = path.toLowerCase();
        return name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")
                || name.endsWith(".gif") || name.endsWith(".bmp");
    }
}

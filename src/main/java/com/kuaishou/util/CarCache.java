package com.kuaishou.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/**
 * 保存在应用缓存目录中的对象缓存（车辆、城市、位置）
 */
public class CarCache {

    private static final Map<String, CarCache> instances = new HashMap<String, CarCache>();

    private final CacheStats stats;

    private CarCache(File directory) {
        stats = new CacheStats(directory);
        new Thread(new FileScanTask(stats)).start();
    }

    public static synchronized CarCache getInstance(Context context) {
        File directory = new File(context.getCacheDir(), "CarCache");
        CarCache cache = instances.get(directory.getAbsolutePath());
        if (cache == null) {
            cache = new CarCache(directory);
            instances.put(directory.getAbsolutePath(), cache);
        }
        return cache;
    }

    public synchronized void put(String key, Serializable value) {
        File file = fileOf(key);
        try {
            ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file));
            out.writeObject(value);
            out.close();
        } catch (Exception e) {
            Logger.log("CarCache put " + key + ": " + e.getMessage());
        }
    }

    public synchronized Object get(String key) {
        File file = fileOf(key);
        if (!file.exists()) {
            return null;
        }
        try {
            ObjectInputStream in = new ObjectInputStream(new FileInputStream(file));
            Object value = in.readObject();
            in.close();
            return value;
        } catch (Exception e) {
            Logger.log("CarCache get " + key + ": " + e.getMessage());
            return null;
        }
    }

    public synchronized void remove(String key) {
        fileOf(key).delete();
    }

    private File fileOf(String key) {
        stats.directory.mkdirs();
        return new File(stats.directory, String.valueOf(key.hashCode()));
    }

    /**
     * 缓存目录的文件数、总大小和修改时间
     */
    static class CacheStats {
        final File directory;
        final Map<File, Long> fileTimes = Collections.synchronizedMap(new HashMap<File, Long>());
        final AtomicLong totalSize = new AtomicLong();
        final AtomicInteger fileCount = new AtomicInteger();

        CacheStats(File directory) {
            this.directory = directory;
        }

        static long sizeOf(CacheStats state, File file) {
            return file.length();
        }
    }
}

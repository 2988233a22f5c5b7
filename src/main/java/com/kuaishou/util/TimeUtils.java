/*
 * Turns a past epoch-millisecond time into a relative label, and falls back to a yy-MM-dd date
 * once seven days have passed.
 */
package com.kuaishou.util;

import android.annotation.SuppressLint;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtils {
    public static long minuteSeconds = 60;
    public static long hourSeconds = 60 * minuteSeconds;
    public static long daySeconds = 24 * hourSeconds;
    /**
     * 30 days in seconds, 2,592,000.
     */
    public static long monthSeconds = 30 * daySeconds;

    /**
     * 年月日
     */
    @SuppressLint("SimpleDateFormat")
    private final static DateFormat dateFormat = new SimpleDateFormat(
            "yy-MM-dd");

    /**
     * 数据填充时间格式
     *
     * @param valueTime 时间值
     * @return 显示之前的时间
     */
    public static String formatTimeAgo(long valueTime) {
        // A future time gives negative seconds and so the under-a-minute label.
        long seconds = (new Date().getTime() - valueTime) / 1000;

        if (seconds < minuteSeconds) {
            return "小于1分钟前";
        }

        if (seconds < hourSeconds) {
            // Adding half a unit rounds to the nearest: 89 s gives (89+30)/60 = 1 minute and 90 s
            // gives 2; likewise 5,400 s gives 2 hours.
            return String.format("%1$s分钟前",
                    (seconds + minuteSeconds / 2) / minuteSeconds);
        }

        if (seconds < daySeconds) {
            return String.format("%1$s小时前",
                    (seconds + hourSeconds / 2) / hourSeconds);
        }

        if (seconds < daySeconds * 7) {
            return String.format("%1$s天前",
                    (seconds + daySeconds / 2) / daySeconds);
        }

        return dateFormat.format(new Date(valueTime));
    }
}

package com.kuaishou.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期与毫秒数的转换
 */
public class DateUtil {

    /**
     * 毫秒数按格式显示，如 formatDate(t, "M月d日")
     */
    public static String formatDate(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    /**
     * 按格式解析日期文本，返回毫秒数的文本；解析不了时为 "0"
     */
    public static String parseToMillis(String date, String pattern) {
        try {
            return String.valueOf(new SimpleDateFormat(pattern, Locale.CHINA).parse(date).getTime());
        } catch (ParseException e) {
            return "0";
        }
    }
}

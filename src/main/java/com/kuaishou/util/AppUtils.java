/*
 * Static, stateless helpers for device details, phone number checks, text width, the install
 * channel and line-break markers.
 */
package com.kuaishou.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.kuaishou.application.KSApplication;
import com.kuaishou.common.R;

import java.util.UUID;

public class AppUtils {

    public static String getDeviceInfo() {
        String result = "";
        try {
            // Manufacturer, model, SDK level and release joined by commas; an exception leaves the
            // result empty.
            result = Build.MANUFACTURER + "," + Build.MODEL + "," + Build.VERSION.SDK + "," + Build.VERSION.RELEASE;
        } catch (Exception e) {
            Logger.log(e.getMessage());
        }

        return result;
    }

    public static String getDeviceId(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        final String tmDevice, tmSerial, androidId;
        // Concatenating with "" turns a null id into the text "null", so hashCode is never called
        // on null.
        tmDevice = "" + tm.getDeviceId();
        tmSerial = "" + tm.getSimSerialNumber();

        androidId = "" + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

        // The ANDROID_ID hash fills the high 64 bits and the device and SIM hashes the low 64, so
        // the same values always give the same UUID.
        UUID deviceUuid = new UUID(androidId.hashCode(), ((long) tmDevice.hashCode() << 32) | tmSerial.hashCode());
        return deviceUuid.toString();
    }

    /**
     * 判断是否是手机号码
     *
     * @param phoneNumber
     * @return
     */
    public static boolean isPhoneNumber(String phoneNumber) {
        if (TextUtils.isEmpty(phoneNumber)) {
            return false;
        } else {
            // Eleven digits with first digit 1 and second digit anything but 0; matches() needs
            // the whole string to fit, so "12345678901" passes while "10345678901" or a 12-digit
            // string fails.
            String regex = "[1][124356789]\\d{9}";
            return phoneNumber.matches(regex);
        }
    }

    /**
     * 计算文本宽度：汉字计1，其他字符计0.5，结果向上取整
     *
     * @param text
     * @return
     */
    public static double getTextWidth(String text) {
        double width = 0;
        for (int i = 0; i < text.length(); i++) {
            String chr = text.substring(i, i + 1);
            // Each UTF-16 unit is tested alone; "a中b" gives 0.5+1+0.5 = 2, and "a中" gives 1.5,
            // rounded up to 2. Null text throws.
            if (chr.matches("[\u4e00-\u9fa5]")) {
                width++;
            } else {
                width += 0.5;
            }
        }
        return Math.ceil(width);
    }

    public static String getChannelName(Context context) {
        String channelName = null;
        try {
            // Reads this package's meta-data; a missing bundle or key, or any exception, leaves
            // the result null.
            ApplicationInfo app = context.getPackageManager().getApplicationInfo(KSApplication.getInstance().getPackageName(),
                    PackageManager.GET_META_DATA);
            Bundle bundle = app.metaData;
            channelName = bundle.getString(context.getString(R.string.CHANNEL));
        } catch (Exception e) {
            Logger.log(e.getMessage());
        }

        return channelName;
    }

    /**
     * 将内容中的"|n"替换为换行符
     *
     * @param content
     * @return
     */
    public static String replaceLineBreaks(String content) {
        // Null is passed through; "a|nb" becomes "a", a newline, then "b".
        if (content != null && content.contains("|n")) {
            content = content.replace("|n", "\n");
        }
        return content;
    }
}

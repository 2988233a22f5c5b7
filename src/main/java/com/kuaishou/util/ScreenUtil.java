package com.kuaishou.util;

import android.app.Activity;
import android.content.Context;
import android.location.LocationManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.kuaishou.common.CommonConstants;

/**
 * 屏幕、窗口和尺寸工具
 */
public class ScreenUtil {

    /**
     * 保存屏幕宽高到 CommonConstants
     */
    public static void saveScreenSize(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        CommonConstants.SCREEN_WIDTH = metrics.widthPixels;
        CommonConstants.SCREEN_HEIGHT = metrics.heightPixels;
    }

    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static boolean isGpsEnabled(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return manager != null && manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * adjust 为 true 时键盘弹出调整布局，否则覆盖在布局上
     */
    public static void setSoftInputAdjust(boolean adjust, Activity activity) {
        activity.getWindow().setSoftInputMode(adjust
                ? WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                : WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    /**
     * 弹窗显示时调暗窗口
     */
    public static void setWindowDim(Activity activity, boolean dim) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = dim ? 0.5f : 1f;
        activity.getWindow().setAttributes(params);
    }

    /**
     * 按全部子项的高度设置 ListView 高度（嵌在 ScrollView 中时）
     */
    public static void setListViewHeight(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int height = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View item = adapter.getView(i, null, listView);
            item.measure(0, 0);
            height += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = height + listView.getDividerHeight() * (adapter.getCount() - 1);
        listView.setLayoutParams(params);
    }

    /**
     * 在图片地址的扩展名前加 "1"，如 a/b.jpg 得 a/b1.jpg（无扩展名时加在末尾）
     */
    public static String addOneToExtension(String url) {
        int dot = url.lastIndexOf('.');
        if (dot <= url.lastIndexOf('/')) {
            return url + "1";
        }
        return url.substring(0, dot) + "1" + url.substring(dot);
    }
}

/*
 * Application subclass holding a static self-reference, toast and Umeng event shortcuts,
 * navigation helpers and a hand-kept list of open activities. Only activities passed to
 * addActivity are seen by hasActivity, finishActivity(Class) and exit. launchActivity starts the
 * target through openActivity, then finishes the caller and drops it from the list.
 */
package com.kuaishou.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用入口：提示、页面跳转和打开的页面列表
 */
public class KSApplication extends Application {

    /**
     * Set in onCreate, so getInstance returns null until the framework has created the
     * application.
     */
    private static KSApplication instance;

    /** 是否开启友盟统计 */
    public boolean analyticsEnabled = true;

    /** 轮播是否自动翻页、是否正被手指按住 */
    public boolean autoScrollEnabled = true, isTouching;

    /**
     * Changed only by the add, remove and finish methods; the loops that finish activities walk a
     * copy because finishActivity removes entries mid-loop.
     */
    private final List<Activity> activities = new ArrayList<Activity>();

    public static KSApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    public void showMessage(String message) {
        showToast(message);
    }

    public void showWarnToast(String message) {
        showToast(message);
    }

    public void trackEvent(String event) {
        com.umeng.analytics.MobclickAgent.onEvent(this, event);
    }

    /**
     * 打开页面，bundle 作为 extras 传入
     */
    public void openActivity(Context context, Class<?> target, Bundle bundle) {
        Intent intent = new Intent(context, target);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // A non-Activity context such as this Application has no task of its own, so the platform
        // requires FLAG_ACTIVITY_NEW_TASK to start an activity from it.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public void startActivity(Context context, Class<?> target, Bundle bundle) {
        openActivity(context, target, bundle);
    }

    /**
     * 打开页面并关闭当前页面
     */
    public void launchActivity(Activity activity, Class<?> target, Bundle bundle) {
        openActivity(activity, target, bundle);
        // Runs after the start call, and also removes the caller from the tracked list.
        finishActivity(activity);
    }

    public void launchActivity(Activity activity, Class<?> target) {
        launchActivity(activity, target, null);
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public boolean hasActivity(Class<?> type) {
        for (Activity activity : activities) {
            // Exact class match only: an instance of a subclass of type does not count.
            if (activity.getClass() == type) {
                return true;
            }
        }
        return false;
    }

    public void finishActivity(Activity activity) {
        activities.remove(activity);
        activity.finish();
    }

    public void finishActivity(Class<?> type) {
        // Iterating the live list while finishActivity removes from it would throw
        // ConcurrentModificationException.
        for (Activity activity : new ArrayList<Activity>(activities)) {
            if (activity.getClass() == type) {
                finishActivity(activity);
            }
        }
    }

    /**
     * 退出应用：关闭所有页面
     */
    public void exit(Context context) {
        // Activities never passed to addActivity are not finished here.
        for (Activity activity : new ArrayList<Activity>(activities)) {
            finishActivity(activity);
        }
    }
}

/*
 * Stand-in for the Umeng analytics SDK: session, page and event reporting. Nothing is recorded.
 * getConfigParams reads an online setting from Umeng's servers; the stand-in has none and
 * answers "".
 */
package com.umeng.analytics;

import android.content.Context;

public final class MobclickAgent {

    private MobclickAgent() {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onPageStart(String page) {
    }

    public static void onPageEnd(String page) {
    }

    /** Whether activities are counted as pages. */
    public static void openActivityDurationTrack(boolean enabled) {
    }

    public static void onEvent(Context context, String eventId) {
    }

    /** Online setting for key; always "" in the stand-in. */
    public static String getConfigParams(Context context, String key) {
        return "";
    }
}

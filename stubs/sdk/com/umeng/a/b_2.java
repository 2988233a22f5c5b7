/*
 * Stand-in for the Umeng analytics SDK (obfuscated name b_2): session, page and event
 * reporting. Nothing is recorded. b(context, key) reads an online setting from Umeng's servers;
 * the stand-in has none and answers "".
 */
package com.umeng.a;

import android.content.Context;

public final class b_2 {

    private b_2() {
    }

    /** Activity resumed. */
    public static void b(Context context) {
    }

    /** Activity paused. */
    public static void a(Context context) {
    }

    /** Page started. */
    public static void a(String page) {
    }

    /** Page ended. */
    public static void b(String page) {
    }

    /** Whether activities are counted as pages. */
    public static void a(boolean enabled) {
    }

    /** An event happened. */
    public static void a(Context context, String eventId) {
    }

    /** Online setting for key; always "" in the stand-in. */
    public static String b(Context context, String key) {
        return "";
    }
}

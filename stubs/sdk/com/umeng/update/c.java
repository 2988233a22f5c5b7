/*
 * Stand-in for the Umeng update SDK's agent (obfuscated name c). Checking for an update is
 * Umeng's servers: the stand-in only counts the requests (b(Context) and a(Context)) and keeps
 * every listener it is given (k, a_2, UmengUpdateListener, UmengDialogButtonListener); it
 * never answers by itself, so a test can call the kept listeners. The b(boolean) and
 * c(boolean) switches are accepted and ignored.
 * Test hooks: updateRequests, listeners.
 */
package com.umeng.update;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public final class c {

    /** Test hook: how many update checks were requested. */
    public static volatile int updateRequests;

    /** Test hook: every listener given, oldest first. */
    public static final List<Object> listeners = new ArrayList<Object>();

    private c() {
    }

    public static synchronized void b(Context context) {
        updateRequests++;
    }

    public static synchronized void a(Context context) {
        updateRequests++;
    }

    public static void b(boolean enabled) {
    }

    public static void c(boolean enabled) {
    }

    public static synchronized void a(k listener) {
        listeners.add(listener);
    }

    public static synchronized void a(a_2 listener) {
        listeners.add(listener);
    }

    public static synchronized void a(UmengUpdateListener listener) {
        listeners.add(listener);
    }

    public static synchronized void a(UmengDialogButtonListener listener) {
        listeners.add(listener);
    }
}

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

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class c {

    /** Test hook: how many update checks were requested. */
    public static volatile int updateRequests;

    /** Test hook: every listener given, oldest first. */
    public static final List<Object> listeners = new CopyOnWriteArrayList<Object>();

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

    public static void a(k listener) {
        listeners.add(listener);
    }

    public static void a(a_2 listener) {
        listeners.add(listener);
    }

    public static void a(UmengUpdateListener listener) {
        listeners.add(listener);
    }

    public static void a(UmengDialogButtonListener listener) {
        listeners.add(listener);
    }
}

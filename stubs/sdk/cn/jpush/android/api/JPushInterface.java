/*
 * Stand-in for the JPush SDK's entry class: resume/pause reporting, setting the push alias and
 * tags (a null alias or null tags leaves that value as it was), and the names of the broadcast
 * actions and extras JPush sends to the app's receiver. The actions are JPush's own (the manifest
 * declares the receiver with them); the extras' values are the stand-in's
 * ("cn.jpush.android." + name): use the constants.
 * Test hooks: alias and tags (what the app set last; null until set); deliver (a push as
 * JPush's service hands it to the app: a broadcast to the app's own package).
 */
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public final class JPushInterface {

    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String ACTION_RICHPUSH_CALLBACK = "cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK";
    public static final String ACTION_CONNECTION_CHANGE = "cn.jpush.android.intent.CONNECTION";

    public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.EXTRA_REGISTRATION_ID";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.EXTRA_MESSAGE";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA_EXTRA";
    public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.EXTRA_NOTIFICATION_ID";
    public static final String EXTRA_CONNECTION_CHANGE = "cn.jpush.android.EXTRA_CONNECTION_CHANGE";

    private JPushInterface() {
    }

    /** Test hook: the alias the app set last, or null. */
    public static volatile String alias;

    /** Test hook: the tags the app set last (unmodifiable), or null. */
    public static volatile Set<String> tags;

    /**
     * Does nothing in this stub; in JPush, onResume and onPause feed its usage statistics for the
     * activity.
     */
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    /** Sets alias and/or tags; callback is accepted and never called. */
    public static void setAliasAndTags(Context context, String alias, Set<String> tags, Object callback) {
        if (alias != null) {
            JPushInterface.alias = alias;
        }
        if (tags != null) {
            JPushInterface.tags = Collections.unmodifiableSet(new LinkedHashSet<String>(tags));
        }
    }

    /** Test hook: sends JPush's broadcast of that action (a JPushInterface.ACTION_*) with extras. */
    public static void deliver(Context context, String action, Bundle extras) {
        Intent intent = new Intent(action);
        intent.addCategory(context.getPackageName());
        intent.setPackage(context.getPackageName());
        intent.putExtras(extras);
        context.sendBroadcast(intent);
    }
}

/*
 * Stand-in for the JPush SDK's entry class (obfuscated name d): resume/pause reporting and
 * setting the push alias and tags. A null alias or null tags leaves that value as it was.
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

public final class d {

    /** Test hook: the alias the app set last, or null. */
    public static volatile String alias;

    /** Test hook: the tags the app set last (unmodifiable), or null. */
    public static volatile Set<String> tags;

    private d() {
    }

    /** Activity resumed. */
    public static void b(Context context) {
    }

    /** Activity paused. */
    public static void c(Context context) {
    }

    /** Sets alias and/or tags; callback is accepted and never called. */
    public static void a(Context context, String alias, Set<String> tags, Object callback) {
        if (alias != null) {
            d.alias = alias;
        }
        if (tags != null) {
            d.tags = Collections.unmodifiableSet(new LinkedHashSet<String>(tags));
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

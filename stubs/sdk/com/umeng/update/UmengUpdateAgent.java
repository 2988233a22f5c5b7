/*
 * Stand-in for the Umeng update SDK: shows the update dialog. Nothing is drawn; the response
 * last asked to be shown is kept.
 * Test hook: shownResponse.
 */
package com.umeng.update;

import android.content.Context;

public final class UmengUpdateAgent {

    /** Test hook: the response of the last showUpdateDialog call, or null. */
    public static volatile UpdateResponse shownResponse;

    private UmengUpdateAgent() {
    }

    public static void showUpdateDialog(Context context, UpdateResponse response) {
        shownResponse = response;
    }
}

/*
 * Stand-in for the Umeng update SDK: receives the result of an update check (an UpdateStatus
 * code).
 */
package com.umeng.update;

public interface UmengUpdateListener {

    void onUpdateReturned(int status, UpdateResponse response);
}

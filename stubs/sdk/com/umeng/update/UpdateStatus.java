/*
 * Stand-in for the Umeng update SDK: result codes of an update check, and Update, the update
 * dialog's button that asks to update.
 */
package com.umeng.update;

public final class UpdateStatus {

    public static final int Yes = 0;
    public static final int No = 1;
    public static final int NoneWifi = 2;
    public static final int Timeout = 3;
    /**
     * Umeng also has NotNow and Ignore buttons, absent here.
     */
    public static final int Update = 5;

    private UpdateStatus() {
    }
}

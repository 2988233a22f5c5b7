/*
 * Stand-in for the Umeng update SDK (obfuscated name k): receives the result of an update check.
 */
package com.umeng.update;

public interface k {

    void a(int status, o response);
}

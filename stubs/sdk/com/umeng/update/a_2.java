/*
 * Stand-in for the Umeng update SDK (obfuscated name a_2): receives the button pressed in the
 * update dialog.
 */
package com.umeng.update;

public interface a_2 {

    void a(int button);
}

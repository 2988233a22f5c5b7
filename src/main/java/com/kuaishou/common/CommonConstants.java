/*
 * Holds screen width and height as static fields, zero until assigned.
 */
package com.kuaishou.common;

public abstract class CommonConstants {

    public static int SCREEN_WIDTH;
    public static int SCREEN_HEIGHT;
    
}

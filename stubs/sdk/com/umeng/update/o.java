/*
 * Stand-in for the Umeng update SDK (obfuscated name o): details of an available update, as
 * passed to k listeners. The stand-in never finds one, so it carries nothing.
 */
package com.umeng.update;

public class o {
}

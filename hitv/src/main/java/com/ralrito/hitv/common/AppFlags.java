/*
 * Holds one mutable global switch that starts out enabled.
 */
package com.ralrito.hitv.common;

public class AppFlags {
    public static boolean enabled = true;
}

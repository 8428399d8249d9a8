/*
 * Holds a single global mutable flag, enabled, which defaults to true.
 */
package com.jalmeza.render;

public class RenderConfig {
    public static boolean enabled = true;
}

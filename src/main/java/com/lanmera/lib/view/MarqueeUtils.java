/*
 * Final class with no members, so it offers nothing to call.
 */
package com.lanmera.lib.view;

public final class MarqueeUtils {

}

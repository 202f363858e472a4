/*
 * Stand-in for xUtils' BitmapDisplayConfig (com.lidroid.xutils.bitmap): the display options
 * handed to a load callback; the project reads none of them.
 */
package com.lidroid.xutils.bitmap;

public class BitmapDisplayConfig {
}

/*
 * Stand-in for xUtils' BitmapLoadFrom (com.lidroid.xutils.bitmap.callback): where a picture came
 * from.
 */
package com.lidroid.xutils.bitmap.callback;

public enum BitmapLoadFrom {
    URI, DISK_CACHE
}

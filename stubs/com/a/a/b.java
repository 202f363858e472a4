/*
 * Stand-in for the analytics SDK's configuration class (com.a.a.b): SplashActivity switches its
 * options on start, and screens count events with it. Nothing is sent anywhere: the options are
 * kept and each event is written to the log.
 */
package com.a.a;

import android.content.Context;
import android.util.Log;

public class b {
    static boolean first;
    static boolean second;
    static c scenario;

    public static void b(boolean on) {
        first = on;
    }

    public static void a(boolean on) {
        second = on;
    }

    public static void a(Context context, c type) {
        scenario = type;
    }

    public static void a(Context context, String eventId, String label) {
        Log.i("Analytics", eventId + ": " + label);
    }
}

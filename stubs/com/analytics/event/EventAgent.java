/*
 * Stand-in for the event-analytics SDK (com.analytics.event): events are only written to the log.
 */
package com.analytics.event;

import android.content.Context;
import android.util.Log;

public class EventAgent {
    public static void onEvent(Context context, String eventId, String label) {
        Log.i("EventAgent", eventId + ": " + label);
    }
}

/*
 * Stand-in for the analytics service, which can't be had here: it only logs each event.
 */
package app.core.common.stats;

import android.util.Log;

public final class EventReporter {

    private EventReporter() {
    }

    public static void report(String event) {
        Log.i("EventReporter", event);
    }
}

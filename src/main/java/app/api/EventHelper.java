/*
 * Sends any object to the subscribers registered on the process-wide default EventBus instance.
 */
package app.api;

import org.greenrobot.eventbus.EventBus;

/** Posts an event on the app's default EventBus. */
public final class EventHelper {

    public static void post(Object event) {
        EventBus.getDefault().post(event);
    }
}

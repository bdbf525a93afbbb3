// Replacement of the framework's EventIdUtils (not available): event id ranges for log lines.
package io.renvaza.event;

public final class EventIdUtils {

    private EventIdUtils() {
    }

    /**
     * "first-last" of the message's items, e.g. "100-109" for event id 100 and 10 items.
     */
    public static String range(QChannelMessage<?> message) {
        return message.getEventId() + "-" + (message.getEventId() + message.getItemCount() - 1);
    }
}

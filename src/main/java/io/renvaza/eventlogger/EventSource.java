/*
 * Counter for one source processor: its id and the next event id expected from it, advanced by one
 * per logged event.
 */
package io.renvaza.eventlogger;

class EventSource {

    private final int mProcessorId;
    private long mNextEventId;

    final int getProcessorId() {
        return mProcessorId;
    }
    final long getNextEventId() {
        return mNextEventId;
    }

    EventSource(int processorId, long nextEventId) {
        mProcessorId = processorId;
        mNextEventId = nextEventId;
    }

    final void onEvent() {
        mNextEventId += 1;
    }
}

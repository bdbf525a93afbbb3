package io.renvaza.eventlogger;

import io.renvaza.event.LogEntryFactory;
import io.renvaza.event.QEventFactory;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Rebuilds entries from event log rows; the application's factory decodes the events, so commands
 * and timers come back as such on replay.
 */
class EventLogEntryFactory implements LogEntryFactory<EventLogEntry> {

    private final QEventFactory mEventFactory;

    EventLogEntryFactory(QEventFactory eventFactory) {
        mEventFactory = eventFactory;
    }

    @Override
    public EventLogEntry createEntry(ResultSet row) throws SQLException {
        EventLogEntry entry = new EventLogEntry(row.getLong("time"), row.getInt("source_id"),
                mEventFactory.createMessage(row.getInt("type"), row.getBytes("event")));
        entry.setId(row.getLong("id"));
        return entry;
    }
}

/*
 * Holds one event with its time and source id, and writes itself as a log row through getInsertSql
 * and bind. The id stays 0 until setId gives it.
 */
package io.renvaza.eventlogger;

import io.renvaza.event.LogEntry;
import io.renvaza.event.QEvent;

import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * One row of the event log: the id is given when the entry is saved.
 */
class EventLogEntry implements LogEntry {

    private long mId;
    private long mTime;
    private int mSourceId;
    private QEvent mEvent;

    /**
     * Leaves every field at zero or null; bind throws if no event is ever set.
     */
    EventLogEntry() {
    }
    EventLogEntry(long time, QEvent event) {
        // Entries made without a source are saved with source_id 0.
        this(time, 0, event);
    }
    EventLogEntry(long time, int sourceId, QEvent event) {
        mTime = time;
        mSourceId = sourceId;
        mEvent = event;
    }

    @Override
    public long getId() {
        return mId;
    }
    @Override
    public void setId(long id) {
        mId = id;
    }
    final int getSourceId() {
        return mSourceId;
    }
    final QEvent getEvent() {
        return mEvent;
    }

    @Override
    public String getInsertSql(String tableName) {
        return "INSERT INTO " + tableName + " (id, time, source_id, type, event) VALUES (?, ?, ?, ?, ?)";
    }
    @Override
    public void bind(PreparedStatement st) throws SQLException {
        // The placeholders are bound in the same column order as getInsertSql lists them.
        st.setLong(1, mId);
        st.setLong(2, mTime);
        st.setInt(3, mSourceId);
        st.setInt(4, mEvent.getType());
        // The type is stored apart from the bytes, and a reader needs both to choose the class
        // that decodes them.
        st.setBytes(5, mEvent.toByteArray());
    }
}

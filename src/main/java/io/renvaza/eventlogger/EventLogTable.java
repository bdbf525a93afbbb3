package io.renvaza.eventlogger;

import io.renvaza.event.LogTable;

/**
 * The event log table: id, time, source id, event type and event bytes.
 */
class EventLogTable implements LogTable {

    private final String mName;

    EventLogTable(String name) {
        mName = name;
    }

    @Override
    public String getName() {
        return mName;
    }
    @Override
    public String getCreateSql() {
        return "CREATE TABLE IF NOT EXISTS " + mName + " (id BIGINT NOT NULL PRIMARY KEY, time BIGINT NOT NULL,"
                + " source_id INT NOT NULL, type INT NOT NULL, event LONGBLOB NOT NULL)";
    }
}

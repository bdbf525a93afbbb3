// Replacement of the framework's LogWriter (not available): appends entries to a log table.
package io.renvaza.event;

import io.renvaza.util.MySQLClient;

public class LogWriter<E extends LogEntry> {
    private final MySQLClient mMySQL;
    private final LogTable mTable;
    private final E mPrototype;
    private long mNextId = 1;

    public LogWriter(MySQLClient mysql, LogTable table, E prototype) {
        mMySQL = mysql;
        mTable = table;
        mPrototype = prototype;
    }

    public MySQLClient getMySQL() {
        return mMySQL;
    }

    LogTable getTable() {
        return mTable;
    }

    E getPrototype() {
        return mPrototype;
    }

    long getNextId() {
        return mNextId;
    }

    void setNextId(long nextId) {
        mNextId = nextId;
    }
}

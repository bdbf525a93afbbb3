// Replacement of the framework's LogReader (not available): reads entries back from a log table.
package io.renvaza.event;

import io.renvaza.util.MySQLClient;

public class LogReader<E extends LogEntry> {
    private final MySQLClient mMySQL;
    private final LogTable mTable;
    private final LogEntryFactory<E> mFactory;

    public LogReader(MySQLClient mysql, LogTable table, LogEntryFactory<E> factory) {
        mMySQL = mysql;
        mTable = table;
        mFactory = factory;
    }

    public MySQLClient getMySQL() {
        return mMySQL;
    }

    LogTable getTable() {
        return mTable;
    }

    LogEntryFactory<E> getFactory() {
        return mFactory;
    }
}

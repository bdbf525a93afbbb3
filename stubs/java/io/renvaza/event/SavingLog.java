// Replacement of the framework's SavingLog (not available): numbers the entries and inserts them in one transaction.
package io.renvaza.event;

import io.renvaza.os.Task;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.List;

public class SavingLog<E extends LogEntry> extends Task {
    private final LogWriter<E> mWriter;
    private final List<E> mEntries;
    private long mExecTime;

    public SavingLog(LogWriter<E> writer, List<E> entries) {
        mWriter = writer;
        mEntries = entries;
    }

    public long getExecTime() {
        return mExecTime;
    }

    @Override
    protected void doExecute() throws Throwable {
        long start = System.currentTimeMillis();
        long nextId = mWriter.getNextId();
        for (E entry : mEntries) {
            entry.setId(nextId++);
        }
        Connection connection = mWriter.getMySQL().getConnection();
        String sql = mWriter.getPrototype().getInsertSql(mWriter.getTable().getName());
        connection.setAutoCommit(false);
        try (PreparedStatement st = connection.prepareStatement(sql)) {
            for (E entry : mEntries) {
                entry.bind(st);
                st.addBatch();
            }
            st.executeBatch();
            connection.commit();
        } catch (Throwable e) {
            // Nothing is kept, so a retry reuses the same ids.
            try {
                connection.rollback();
            } catch (Throwable rollbackError) {
                e.addSuppressed(rollbackError);
            }
            throw e;
        } finally {
            try {
                connection.setAutoCommit(true);
            } catch (Throwable ignored) {
                // A broken connection is reopened by the next ConnectingToMySQL.
            }
        }
        // Advances only after the commit.
        mWriter.setNextId(nextId);
        mExecTime = System.currentTimeMillis() - start;
        finish();
    }
}

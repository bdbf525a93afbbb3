// Replacement of the framework's LoadingLog (not available): reads entries with id >= first, in id order, into "log-entries".
package io.renvaza.event;

import io.renvaza.os.Task;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

public class LoadingLog extends Task {
    private final LogReader<?> mReader;
    private final long mFirstEventId;
    private final int mCount;

    public LoadingLog(LogReader<?> reader, long firstEventId, int count) {
        mReader = reader;
        mFirstEventId = firstEventId;
        mCount = count;
    }

    @Override
    protected void doExecute() throws Throwable {
        Connection connection = mReader.getMySQL().getConnection();
        try (Statement st = connection.createStatement()) {
            st.execute(mReader.getTable().getCreateSql());
        }
        List<LogEntry> entries = new ArrayList<>();
        String sql = "SELECT * FROM " + mReader.getTable().getName() + " WHERE id >= ? ORDER BY id LIMIT ?";
        try (PreparedStatement st = connection.prepareStatement(sql)) {
            st.setLong(1, mFirstEventId);
            st.setInt(2, mCount);
            try (ResultSet rs = st.executeQuery()) {
                while (rs.next()) {
                    entries.add(mReader.getFactory().createEntry(rs));
                }
            }
        }
        getContext().put("log-entries", entries);
        finish();
    }
}

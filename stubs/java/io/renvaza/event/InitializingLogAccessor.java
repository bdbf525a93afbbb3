// Replacement of the framework's InitializingLogAccessor (not available): creates the log table when absent and sets the writer's next id.
package io.renvaza.event;

import io.renvaza.os.Task;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

public class InitializingLogAccessor extends Task {
    private final LogWriter<?> mWriter;

    public InitializingLogAccessor(LogWriter<?> writer) {
        mWriter = writer;
    }

    @Override
    protected void doExecute() throws Throwable {
        Connection connection = mWriter.getMySQL().getConnection();
        try (Statement st = connection.createStatement()) {
            st.execute(mWriter.getTable().getCreateSql());
            try (ResultSet rs = st.executeQuery("SELECT MAX(id) FROM " + mWriter.getTable().getName())) {
                rs.next();
                // MAX(id) of an empty table is NULL, read as 0.
                mWriter.setNextId(rs.getLong(1) + 1);
            }
        }
        finish();
    }
}

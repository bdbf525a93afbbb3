// Replacement of the framework's SnapshotAccessor (not available): the snapshot table (event_id BIGINT PRIMARY KEY, time BIGINT, bundle LONGBLOB).
package io.renvaza.event;

import io.renvaza.util.MySQLClient;

import java.sql.SQLException;
import java.sql.Statement;

public class SnapshotAccessor {
    private final MySQLClient mMySQL;
    private final String mTableName;

    public SnapshotAccessor(MySQLClient mysql, String tableName) {
        mMySQL = mysql;
        mTableName = tableName;
    }

    public MySQLClient getMySQL() {
        return mMySQL;
    }

    String getTableName() {
        return mTableName;
    }

    void createTable() throws SQLException {
        try (Statement st = mMySQL.getConnection().createStatement()) {
            st.execute("CREATE TABLE IF NOT EXISTS " + mTableName
                    + " (event_id BIGINT PRIMARY KEY, time BIGINT NOT NULL, bundle LONGBLOB NOT NULL)");
        }
    }
}

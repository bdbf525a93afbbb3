// Replacement of the framework's MySQLClient (not available): one JDBC connection (MariaDB Connector/J).
package io.renvaza.util;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

public class MySQLClient {
    private final MySQLConfig mConfig;
    private Connection mConnection;

    public MySQLClient(MySQLConfig config) {
        mConfig = config;
    }

    public Connection getConnection() {
        return mConnection;
    }

    // Opens a new connection when there is none or the current one is closed or broken.
    public void connect() throws SQLException {
        if (mConnection != null && !mConnection.isClosed() && mConnection.isValid(2)) {
            return;
        }
        disconnect();
        mConnection = DriverManager.getConnection(mConfig.getUrl(), mConfig.getUser(), mConfig.getPassword());
    }

    public void disconnect() {
        if (mConnection != null) {
            try {
                mConnection.close();
            } catch (SQLException e) {
                // The connection is dropped either way.
            }
            mConnection = null;
        }
    }
}

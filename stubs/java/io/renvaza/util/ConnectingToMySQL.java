// Replacement of the framework's ConnectingToMySQL (not available): a task that (re)connects a MySQLClient.
package io.renvaza.util;

import io.renvaza.os.Task;

public class ConnectingToMySQL extends Task {
    private final MySQLClient mClient;

    public ConnectingToMySQL(MySQLClient client) {
        mClient = client;
    }

    @Override
    protected void doExecute() throws Throwable {
        mClient.connect();
        finish();
    }
}

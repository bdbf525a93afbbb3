// Replacement of the framework's DisconnectingFromMySQL (not available): a task that closes a MySQLClient.
package io.renvaza.util;

import io.renvaza.os.Task;

public class DisconnectingFromMySQL extends Task {
    private final MySQLClient mClient;

    public DisconnectingFromMySQL(MySQLClient client) {
        mClient = client;
    }

    @Override
    protected void doExecute() {
        mClient.disconnect();
        finish();
    }
}

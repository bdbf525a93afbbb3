// Replacement of the framework's LoadingSnapshot (not available): puts the newest snapshot into the context.
package io.renvaza.event;

import io.renvaza.os.Task;
import io.renvaza.util.Bundle;

import java.sql.PreparedStatement;
import java.sql.ResultSet;

public class LoadingSnapshot extends Task {
    private final SnapshotAccessor mAccessor;

    public LoadingSnapshot(SnapshotAccessor accessor) {
        mAccessor = accessor;
    }

    @Override
    protected void doExecute() throws Throwable {
        mAccessor.createTable();
        long eventId = 0;
        long time = 0;
        Bundle bundle = new Bundle();
        String sql = "SELECT event_id, time, bundle FROM " + mAccessor.getTableName() + " ORDER BY event_id DESC LIMIT 1";
        try (PreparedStatement st = mAccessor.getMySQL().getConnection().prepareStatement(sql);
                ResultSet rs = st.executeQuery()) {
            if (rs.next()) {
                eventId = rs.getLong(1);
                time = rs.getLong(2);
                bundle = Bundle.fromByteArray(rs.getBytes(3));
            }
        }
        getContext().put("snapshot-event-id", eventId);
        getContext().put("snapshot-time", time);
        getContext().put("snapshot-bundle", bundle);
        finish();
    }
}

// Replacement of the framework's SavingSnapshot (not available): stores one snapshot row.
package io.renvaza.event;

import io.renvaza.os.Task;
import io.renvaza.util.Bundle;

import java.sql.PreparedStatement;

public class SavingSnapshot extends Task {
    private final SnapshotAccessor mAccessor;
    private final Bundle mBundle;
    private final long mEventId;
    private final long mLastTimer;

    public SavingSnapshot(SnapshotAccessor accessor, Bundle bundle, long eventId, long lastTimer) {
        mAccessor = accessor;
        mBundle = bundle;
        mEventId = eventId;
        mLastTimer = lastTimer;
    }

    @Override
    protected void doExecute() throws Throwable {
        mAccessor.createTable();
        String sql = "INSERT INTO " + mAccessor.getTableName() + " (event_id, time, bundle) VALUES (?, ?, ?)";
        try (PreparedStatement st = mAccessor.getMySQL().getConnection().prepareStatement(sql)) {
            st.setLong(1, mEventId);
            st.setLong(2, mLastTimer);
            st.setBytes(3, mBundle.toByteArray());
            st.executeUpdate();
        }
        finish();
    }
}

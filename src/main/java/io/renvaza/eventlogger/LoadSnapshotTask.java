/*
 * Loads the latest snapshot row and restores the application from it before log replay. On success
 * it sets the next event id to the snapshot's event id plus one, restores the last timer time and
 * hands a non-empty bundle to onRestoreInstanceState. A failed load is retried after two seconds;
 * a failed restore ends the process.
 */
package io.renvaza.eventlogger;

import io.renvaza.event.LoadingSnapshot;
import io.renvaza.event.SnapshotAccessor;
import io.renvaza.os.ControlFlow;
import io.renvaza.os.Task;
import io.renvaza.util.Bundle;
import io.renvaza.util.ConnectingToMySQL;
import io.renvaza.util.DisconnectingFromMySQL;
import io.renvaza.util.MySQLClient;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class LoadSnapshotTask extends Task {

    private static final Logger log = LoggerFactory.getLogger(LoadSnapshotTask.class);

    private final EventLoggerApp mApplication;

    LoadSnapshotTask(EventLoggerApp application) {
        mApplication = application;
    }

    @Override
    protected void doExecute() {
        SnapshotAccessor accessor = new SnapshotAccessor(
                new MySQLClient(mApplication.getLogDbConfig()),
                mApplication.getSnapshotTableName());
        new ControlFlow()
                .__block(new ConnectingToMySQL(accessor.getMySQL()))
                .__block(new LoadingSnapshot(accessor))
                .__finally(new DisconnectingFromMySQL(accessor.getMySQL()))
                .execute((context, error) -> {
            if (error == null) {
                long eventId = context.getLong("snapshot-event-id");
                // An event id of 0 means no snapshot exists, so the next id becomes 1.
                if (eventId > 0) {
                    if (EventLoggerApp.DEBUG) log.info("Finish loading snapshot at event [{}]", eventId);
                } else {
                    if (EventLoggerApp.DEBUG) log.info("There is no snapshot entry");
                }
                // Log replay starts reading from this id, so it must be set before
                // LoadLogEntriesTask runs.
                mApplication.setNextEventId(eventId + 1);
                mApplication.setLastTimer(context.getLong("snapshot-time"));
                Bundle state = (Bundle) context.getObject("snapshot-bundle");
                // An empty bundle leaves the event sources as they are.
                if (!state.isEmpty()) {
                    try {
                        mApplication.onRestoreInstanceState(state);
                        if (EventLoggerApp.DEBUG) log.info("Finish restoring snapshot at event [{}]", eventId);
                    } catch (Throwable e) {
                        log.error("Failed to restore snapshot");
                        System.exit(-1);
                    }
                }
                finish();
            } else {
                log.warn("Failed to load snapshot");
                // Each retry builds a new accessor and MySQL connection.
                mApplication.getHandler().postDelayed(this::doExecute, 2000L);
            }
        });
    }
}

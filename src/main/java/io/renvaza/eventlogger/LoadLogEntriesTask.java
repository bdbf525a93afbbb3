/*
 * Replays log entries into the application in batches, starting at its next event id. Each batch
 * opens a MySQL connection, reads up to LOADING_COUNT entries, closes the connection, then feeds
 * each entry to onEvent in order. The task finishes once a batch comes back short; a failed read
 * is retried after two seconds from the same starting id.
 */
package io.renvaza.eventlogger;

import io.renvaza.event.LoadingLog;
import io.renvaza.event.LogReader;
import io.renvaza.os.ControlFlow;
import io.renvaza.os.Task;
import io.renvaza.util.ConnectingToMySQL;
import io.renvaza.util.DisconnectingFromMySQL;
import io.renvaza.util.MySQLClient;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class LoadLogEntriesTask extends Task {

    private static final Logger log = LoggerFactory.getLogger(LoadLogEntriesTask.class);

    /**
     * Batch size; a batch of exactly this many entries triggers another read.
     */
    static final int LOADING_COUNT = 10000;

    private final EventLoggerApp mApplication;

    LoadLogEntriesTask(EventLoggerApp application) {
        mApplication = application;
    }

    @Override
    protected void doExecute() {
        LogReader<EventLogEntry> logReader =
                new LogReader<>(
                        new MySQLClient(mApplication.getLogDbConfig()),
                        new EventLogTable(mApplication.getLogTableName()),
                        new EventLogEntryFactory(mApplication.getEventFactory()));
        loadLogEntries(logReader, mApplication.getNextEventId());
    }
    private void loadLogEntries(LogReader<EventLogEntry> logReader, long firstEventId) {
        new ControlFlow()
                .__block(new ConnectingToMySQL(logReader.getMySQL()))
                .__block(new LoadingLog(logReader, firstEventId, LOADING_COUNT))
                .__finally(new DisconnectingFromMySQL(logReader.getMySQL()))
                .execute((context, error) -> {
            if (error == null) {
                List<EventLogEntry> eventEntries = (List<EventLogEntry>) context.getObject("log-entries");
                for (EventLogEntry e : eventEntries) {
                    mApplication.onEvent(e);
                }
                // With 25000 entries from id 1, reads start at 1, 10001 and 20001; the third
                // returns 5000 entries and finishes the task.
                if (eventEntries.size() == LOADING_COUNT) {
                    loadLogEntries(logReader, firstEventId + LOADING_COUNT);
                } else {
                    log.info("Finish restoring. Waiting for event [{}]", mApplication.getNextEventId());
                    finish();
                }
            } else {
                log.warn("Failed to load event log entries due to", error);
                mApplication.getHandler().postDelayed(() -> {
                    loadLogEntries(logReader, firstEventId);
                }, 2000L);
            }
        });
    }
}

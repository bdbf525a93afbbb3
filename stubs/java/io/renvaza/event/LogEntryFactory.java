// Replacement of the framework's LogEntryFactory (not available): makes a log entry from a row.
package io.renvaza.event;

import java.sql.ResultSet;
import java.sql.SQLException;

public interface LogEntryFactory<E extends LogEntry> {
    E createEntry(ResultSet row) throws SQLException;
}

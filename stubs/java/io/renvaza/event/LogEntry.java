// Replacement of the framework's LogEntry (not available): one numbered row of a log table.
package io.renvaza.event;

import java.sql.PreparedStatement;
import java.sql.SQLException;

public interface LogEntry {
    long getId();
    void setId(long id);
    // INSERT INTO <tableName> ... VALUES (?, ...)
    String getInsertSql(String tableName);
    // Binds its values, id first.
    void bind(PreparedStatement st) throws SQLException;
}

// Replacement of the framework's LogTable (not available): a log table with an id BIGINT PRIMARY KEY column.
package io.renvaza.event;

public interface LogTable {
    String getName();
    // CREATE TABLE IF NOT EXISTS ...
    String getCreateSql();
}

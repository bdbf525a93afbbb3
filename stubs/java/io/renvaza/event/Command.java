// Replacement of the framework's Command (not available): marks an event the application applies.
package io.renvaza.event;

public interface Command {
}

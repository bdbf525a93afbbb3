// Replacement of the framework's QCommand (not available): an event that is also a command.
package io.renvaza.event;

public class QCommand extends QEvent implements Command {

    public QCommand(int type, long time, byte[] payload) {
        super(type, time, payload);
    }
    public QCommand(int type, byte[] data) {
        super(type, data);
    }
}

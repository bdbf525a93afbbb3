// Replacement of the framework's QTimerCommand (not available): the timer tick, type -1, no payload.
package io.renvaza.event;

public class QTimerCommand extends QCommand {

    public QTimerCommand(long time) {
        super(-1, time, new byte[0]);
    }
    public QTimerCommand(byte[] data) {
        super(-1, data);
    }
}

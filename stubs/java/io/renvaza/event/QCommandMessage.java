// Replacement of the framework's QCommandMessage (not available): message type -2, zero or one command.
package io.renvaza.event;

import io.renvaza.qrpc.QRPCMessage;
import io.renvaza.qrpc.QRPCMessageFactory;

import java.nio.ByteBuffer;
import java.util.List;

public class QCommandMessage extends QRPCMessage {

    private final QCommand mCommand;

    public QCommandMessage(QCommand command) {
        mCommand = command;
    }

    public QCommandMessage(byte[] buffer, int offset, int length, QRPCMessageFactory<QCommand> factory) {
        List<QCommand> commands = EventItems.read(ByteBuffer.wrap(buffer, offset, length), factory);
        mCommand = commands.isEmpty() ? null : commands.get(0);
    }

    /**
     * The command, or null when the message carries none.
     */
    public QCommand getMessage() {
        return mCommand;
    }

    @Override
    public int getMessageType() {
        return -2;
    }

    @Override
    public byte[] toByteArray() {
        return EventItems.toByteArray(new byte[0], mCommand == null ? List.of() : List.of(mCommand));
    }
}

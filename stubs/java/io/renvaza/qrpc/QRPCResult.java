// Replacement of the framework's QRPCResult (not available): the successful reply to a message.
package io.renvaza.qrpc;

public class QRPCResult extends QRPCMessage {

    public static final int TYPE = 1;

    private final byte[] mResults;

    public QRPCResult(QRPCMessage message, boolean result) {
        this(message, new byte[] {(byte) (result ? 1 : 0)});
    }

    public QRPCResult(QRPCMessage message, byte[] results) {
        setMessageId(message.getMessageId());
        mResults = results;
    }

    @Override
    public int getMessageType() {
        return TYPE;
    }

    @Override
    public byte[] toByteArray() {
        return mResults;
    }
}

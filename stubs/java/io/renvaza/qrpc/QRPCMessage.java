// Replacement of the framework's QRPCMessage (not available): a message of a type, sent in one frame.
package io.renvaza.qrpc;

public abstract class QRPCMessage {

    private int mMessageId;

    public int getMessageId() {
        return mMessageId;
    }

    public void setMessageId(int messageId) {
        mMessageId = messageId;
    }

    public abstract int getMessageType();

    public abstract byte[] toByteArray();
}

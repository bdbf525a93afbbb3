// Replacement of the framework's QRPCError (not available): the error reply to a message, a code and a text.
package io.renvaza.qrpc;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

public class QRPCError extends QRPCMessage {

    public static final int TYPE = 2;

    private final int mCode;
    private final String mText;

    public QRPCError(QRPCMessage message, int code) {
        this(message, code, null);
    }

    public QRPCError(QRPCMessage message, int code, String text) {
        setMessageId(message.getMessageId());
        mCode = code;
        mText = text;
    }

    static QRPCError parse(QRPCMessage message, byte[] data) {
        ByteBuffer buffer = ByteBuffer.wrap(data);
        int code = buffer.getInt();
        String text = buffer.hasRemaining()
                ? new String(data, 4, data.length - 4, StandardCharsets.UTF_8) : null;
        return new QRPCError(message, code, text);
    }

    public int getCode() {
        return mCode;
    }

    public String getText() {
        return mText;
    }

    @Override
    public int getMessageType() {
        return TYPE;
    }

    @Override
    public byte[] toByteArray() {
        byte[] text = mText != null ? mText.getBytes(StandardCharsets.UTF_8) : new byte[0];
        return ByteBuffer.allocate(4 + text.length).putInt(mCode).put(text).array();
    }
}

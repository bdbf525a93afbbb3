// Replacement of the framework's QRequest (not available): an event sent by a user, with its user id.
package io.renvaza.event;

import java.nio.ByteBuffer;
import java.util.Arrays;

public class QRequest extends QEvent implements Request {

    private static final int HEADER = Long.BYTES + Integer.BYTES;

    private final int mUserId;

    public QRequest(int type, long time, int userId, byte[] payload) {
        super(type, time, payload);
        mUserId = userId;
    }

    /**
     * Decodes what toByteArray() wrote: the time (long), the user id (int), then the payload.
     */
    public QRequest(int type, byte[] data) {
        super(type, ByteBuffer.wrap(data).getLong(), Arrays.copyOfRange(data, HEADER, data.length));
        mUserId = ByteBuffer.wrap(data).getInt(Long.BYTES);
    }

    @Override
    public int getUserId() {
        return mUserId;
    }

    @Override
    public byte[] toByteArray() {
        byte[] payload = getPayload();
        return ByteBuffer.allocate(HEADER + payload.length).putLong(getTime()).putInt(mUserId).put(payload).array();
    }
}

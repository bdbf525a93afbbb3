// Replacement of the framework's QEvent (not available): a typed, timed event with a byte payload.
package io.renvaza.event;

import java.nio.ByteBuffer;
import java.util.Arrays;

public class QEvent {

    private final int mType;
    private long mTime;
    private final byte[] mPayload;

    public QEvent(int type, long time, byte[] payload) {
        mType = type;
        mTime = time;
        mPayload = payload != null ? payload : new byte[0];
    }

    /**
     * Decodes what toByteArray() wrote: the time (long), then the payload.
     */
    public QEvent(int type, byte[] data) {
        this(type, ByteBuffer.wrap(data).getLong(), Arrays.copyOfRange(data, Long.BYTES, data.length));
    }

    public int getType() {
        return mType;
    }
    public long getTime() {
        return mTime;
    }
    public void setTime(long time) {
        mTime = time;
    }
    public byte[] getPayload() {
        return mPayload;
    }

    /**
     * The time and the payload; the type travels beside it.
     */
    public byte[] toByteArray() {
        return ByteBuffer.allocate(Long.BYTES + mPayload.length).putLong(mTime).put(mPayload).array();
    }
}

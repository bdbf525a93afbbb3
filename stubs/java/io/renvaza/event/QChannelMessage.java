// Replacement of the framework's QChannelMessage (not available): message type -3, numbered events between processors.
package io.renvaza.event;

import io.renvaza.qrpc.QRPCMessage;
import io.renvaza.qrpc.QRPCMessageFactory;

import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Payload: source id (int), destination id (int), event id of the first item (long), then the items.
 */
public class QChannelMessage<T extends QEvent> extends QRPCMessage implements Iterable<T> {

    private final int mSourceId;
    private final int mDestinationId;
    private final long mEventId;
    private final List<T> mEvents;

    public QChannelMessage(int sourceId, int destinationId, long eventId, List<T> events) {
        mSourceId = sourceId;
        mDestinationId = destinationId;
        mEventId = eventId;
        mEvents = events;
    }

    public QChannelMessage(byte[] buffer, int offset, int length, QRPCMessageFactory<T> factory) {
        ByteBuffer in = ByteBuffer.wrap(buffer, offset, length);
        mSourceId = in.getInt();
        mDestinationId = in.getInt();
        mEventId = in.getLong();
        mEvents = EventItems.read(in, factory);
    }

    public int getSourceId() {
        return mSourceId;
    }
    public int getDestinationId() {
        return mDestinationId;
    }
    public long getEventId() {
        return mEventId;
    }
    public int getItemCount() {
        return mEvents.size();
    }

    @Override
    public Iterator<T> iterator() {
        return Collections.unmodifiableList(mEvents).iterator();
    }

    @Override
    public int getMessageType() {
        return -3;
    }

    @Override
    public byte[] toByteArray() {
        byte[] header = ByteBuffer.allocate(16).putInt(mSourceId).putInt(mDestinationId).putLong(mEventId).array();
        return EventItems.toByteArray(header, mEvents);
    }
}

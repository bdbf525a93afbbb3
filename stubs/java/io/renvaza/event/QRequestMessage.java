// Replacement of the framework's QRequestMessage (not available): message type -4, user requests.
package io.renvaza.event;

import io.renvaza.qrpc.QRPCMessage;
import io.renvaza.qrpc.QRPCMessageFactory;

import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class QRequestMessage extends QRPCMessage implements Iterable<QRequest> {

    private final List<QRequest> mRequests;

    public QRequestMessage(List<QRequest> requests) {
        mRequests = requests;
    }

    public QRequestMessage(byte[] buffer, int offset, int length, QRPCMessageFactory<QRequest> factory) {
        mRequests = EventItems.read(ByteBuffer.wrap(buffer, offset, length), factory);
    }

    public int getItemCount() {
        return mRequests.size();
    }

    @Override
    public Iterator<QRequest> iterator() {
        return Collections.unmodifiableList(mRequests).iterator();
    }

    @Override
    public int getMessageType() {
        return -4;
    }

    @Override
    public byte[] toByteArray() {
        return EventItems.toByteArray(new byte[0], mRequests);
    }
}

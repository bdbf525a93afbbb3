// Part of the replacement of the framework's messages (not available): the item list each message carries,
// a count (int), then per item its type (int), length (int) and toByteArray().
package io.renvaza.event;

import io.renvaza.qrpc.QRPCMessageFactory;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

final class EventItems {

    private EventItems() {
    }

    static <T> List<T> read(ByteBuffer in, QRPCMessageFactory<T> factory) {
        List<T> items = new ArrayList<>();
        for (int count = in.getInt(); count > 0; --count) {
            int type = in.getInt();
            byte[] data = new byte[in.getInt()];
            in.get(data);
            items.add(factory.createMessage(type, data));
        }
        return items;
    }

    static byte[] toByteArray(byte[] header, List<? extends QEvent> items) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (DataOutputStream out = new DataOutputStream(bytes)) {
            out.write(header);
            out.writeInt(items.size());
            for (QEvent item : items) {
                byte[] data = item.toByteArray();
                out.writeInt(item.getType());
                out.writeInt(data.length);
                out.write(data);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return bytes.toByteArray();
    }
}

// Replacement of the framework's Bundle (not available): key -> list of byte arrays, with a byte encoding.
package io.renvaza.util;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Bundle {
    private final Map<String, List<byte[]>> mItems = new LinkedHashMap<>();

    public void putByteArray(String key, byte[] value) {
        mItems.computeIfAbsent(key, k -> new ArrayList<>()).add(value);
    }

    public int getItemCount(String key) {
        List<byte[]> items = mItems.get(key);
        return items == null ? 0 : items.size();
    }

    public byte[] getByteArray(String key, int index) {
        return mItems.get(key).get(index);
    }

    public boolean isEmpty() {
        return mItems.isEmpty();
    }

    // Layout: key count, then per key: key length, key (UTF-8), item count, per item: length, bytes.
    public byte[] toByteArray() {
        int size = 4;
        for (Map.Entry<String, List<byte[]>> e : mItems.entrySet()) {
            size += 8 + e.getKey().getBytes(StandardCharsets.UTF_8).length;
            for (byte[] item : e.getValue()) {
                size += 4 + item.length;
            }
        }
        ByteBuffer buffer = ByteBuffer.allocate(size);
        buffer.putInt(mItems.size());
        for (Map.Entry<String, List<byte[]>> e : mItems.entrySet()) {
            byte[] key = e.getKey().getBytes(StandardCharsets.UTF_8);
            buffer.putInt(key.length).put(key).putInt(e.getValue().size());
            for (byte[] item : e.getValue()) {
                buffer.putInt(item.length).put(item);
            }
        }
        return buffer.array();
    }

    public static Bundle fromByteArray(byte[] data) {
        Bundle bundle = new Bundle();
        ByteBuffer buffer = ByteBuffer.wrap(data);
        for (int keyCount = buffer.getInt(); keyCount > 0; --keyCount) {
            byte[] key = new byte[buffer.getInt()];
            buffer.get(key);
            for (int itemCount = buffer.getInt(); itemCount > 0; --itemCount) {
                byte[] item = new byte[buffer.getInt()];
                buffer.get(item);
                bundle.putByteArray(new String(key, StandardCharsets.UTF_8), item);
            }
        }
        return bundle;
    }
}

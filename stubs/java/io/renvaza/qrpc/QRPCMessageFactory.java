// Replacement of the framework's QRPCMessageFactory (not available): decodes one item of a message.
package io.renvaza.qrpc;

public interface QRPCMessageFactory<T> {
    T createMessage(int type, byte[] data);
}

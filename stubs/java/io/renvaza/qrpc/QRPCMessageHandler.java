// Replacement of the framework's QRPCMessageHandler (not available): decodes and handles one message type.
package io.renvaza.qrpc;

import io.renvaza.rpc.Session;

public interface QRPCMessageHandler<M extends QRPCMessage> {
    Integer getMessageType();
    M createMessage(byte[] buffer, int offset, int length);
    void handleMessage(Session session, M message);
}

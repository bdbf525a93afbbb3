// Replacement of the framework's Session (not available): one end of an RPC connection.
package io.renvaza.rpc;

import io.renvaza.qrpc.QRPCMessage;

public interface Session {
    void send(QRPCMessage message);
}

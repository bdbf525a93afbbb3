// Replacement of the framework's QRPCServerSession (not available): a connection accepted by a QRPCServer.
package io.renvaza.qrpc;

import java.util.Map;

public class QRPCServerSession extends QRPCConnection {

    QRPCServerSession(Map<Integer, QRPCMessageHandler<?>> handlers) {
        super(handlers);
    }
}

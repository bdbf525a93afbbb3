// Replacement of the framework's RPC client (not available): calls a node at host:port, replies on the loop thread.
package io.renvaza.qrpc;

import io.renvaza.os.Handler;

import java.io.IOException;
import java.net.Socket;
import java.util.HashMap;

public class QRPCClient extends QRPCConnection {

    public interface Callback {
        void onReply(byte[] result, QRPCError error);
    }

    private final String mHost;
    private final int mPort;
    private int mNextMessageId = 1;

    public QRPCClient(String host, int port) {
        super(new HashMap<>());
        mHost = host;
        mPort = port;
    }

    public void addMessageHandler(QRPCMessageHandler<?> handler) {
        mHandlers.put(handler.getMessageType(), handler);
    }

    /** Sends the message, connecting first when not connected, and hands its reply to the callback. */
    public void call(QRPCMessage message, Callback callback) {
        message.setMessageId(mNextMessageId++);
        if (!isOpen()) {
            try {
                open(new Socket(mHost, mPort));
            } catch (IOException e) {
                QRPCError error = new QRPCError(message, -1000, e.getMessage());
                Handler.getInstance().post(() -> callback.onReply(null, error));
                return;
            }
        }
        send(message, callback::onReply);
    }
}

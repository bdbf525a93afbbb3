// Replacement of the framework's QRPCServer (not available): accepts connections and hands each message
// to the handler of its type on the loop thread.
package io.renvaza.qrpc;

import io.renvaza.rpc.ServerConfig;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.HashMap;
import java.util.Map;

public class QRPCServer {

    private final ServerConfig mConfig;
    private final Map<Integer, QRPCMessageHandler<?>> mHandlers = new HashMap<>();
    private ServerSocket mServerSocket;

    public QRPCServer(ServerConfig config) {
        mConfig = config;
    }

    public void addMessageHandler(QRPCMessageHandler<?> handler) {
        mHandlers.put(handler.getMessageType(), handler);
    }

    public void start() {
        try {
            mServerSocket = new ServerSocket(mConfig.getPort());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        Thread acceptor = new Thread(() -> {
            try {
                while (true) {
                    Socket socket = mServerSocket.accept();
                    new QRPCServerSession(mHandlers).open(socket);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        });
        acceptor.setDaemon(true);
        acceptor.start();
    }

    public int getPort() {
        return mServerSocket.getLocalPort();
    }
}

// Replacement of the framework's connection code (not available): frames over TCP, each one
// [length][type][message id][payload]. A reader thread decodes; handling and replies run on the loop thread.
package io.renvaza.qrpc;

import io.renvaza.os.Handler;
import io.renvaza.rpc.Session;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

abstract class QRPCConnection implements Session {

    interface Reply {
        void accept(byte[] result, QRPCError error);
    }

    final Map<Integer, QRPCMessageHandler<?>> mHandlers;
    private final Map<Integer, QRPCMessage> mPendingMessages = new HashMap<>();
    private final Map<Integer, Reply> mPendingReplies = new HashMap<>();
    private final List<Runnable> mCloseListeners = new ArrayList<>();
    private Socket mSocket;
    private DataOutputStream mOutput;

    QRPCConnection(Map<Integer, QRPCMessageHandler<?>> handlers) {
        mHandlers = handlers;
    }

    boolean isOpen() {
        return mSocket != null;
    }

    void open(Socket socket) throws IOException {
        mSocket = socket;
        mOutput = new DataOutputStream(socket.getOutputStream());
        DataInputStream input = new DataInputStream(socket.getInputStream());
        Thread reader = new Thread(() -> read(socket, input));
        reader.setDaemon(true);
        reader.start();
    }

    public void addCloseListener(Runnable listener) {
        mCloseListeners.add(listener);
    }

    public String getRemoteHost() {
        return mSocket.getInetAddress().getHostAddress();
    }

    @Override
    public void send(QRPCMessage message) {
        if (mSocket == null) {
            return;
        }
        try {
            byte[] payload = message.toByteArray();
            mOutput.writeInt(8 + payload.length);
            mOutput.writeInt(message.getMessageType());
            mOutput.writeInt(message.getMessageId());
            mOutput.write(payload);
            mOutput.flush();
        } catch (IOException e) {
            closed(mSocket);
        }
    }

    void send(QRPCMessage message, Reply reply) {
        mPendingMessages.put(message.getMessageId(), message);
        mPendingReplies.put(message.getMessageId(), reply);
        send(message);
    }

    public void close() {
        if (mSocket != null) {
            try {
                mSocket.close();
            } catch (IOException ignored) {
            }
            closed(mSocket);
        }
    }

    private void read(Socket socket, DataInputStream input) {
        Handler handler = Handler.getInstance();
        try {
            while (true) {
                byte[] frame = new byte[input.readInt()];
                input.readFully(frame);
                ByteBuffer header = ByteBuffer.wrap(frame);
                int type = header.getInt();
                int id = header.getInt();
                if (type == QRPCResult.TYPE || type == QRPCError.TYPE) {
                    byte[] payload = Arrays.copyOfRange(frame, 8, frame.length);
                    handler.post(() -> replied(id, type == QRPCResult.TYPE ? payload : null,
                            type == QRPCError.TYPE ? payload : null));
                } else if (mHandlers.containsKey(type)) {
                    @SuppressWarnings("unchecked")
                    QRPCMessageHandler<QRPCMessage> messageHandler = (QRPCMessageHandler<QRPCMessage>) mHandlers.get(type);
                    QRPCMessage message = messageHandler.createMessage(frame, 8, frame.length - 8);
                    message.setMessageId(id);
                    handler.post(() -> messageHandler.handleMessage(this, message));
                }
            }
        } catch (Exception e) {
            handler.post(() -> closed(socket));
        }
    }

    private void replied(int id, byte[] result, byte[] error) {
        QRPCMessage message = mPendingMessages.remove(id);
        Reply reply = mPendingReplies.remove(id);
        if (reply != null) {
            reply.accept(result, error != null ? QRPCError.parse(message, error) : null);
        }
    }

    private void closed(Socket socket) {
        if (socket != mSocket) {
            return;
        }
        try {
            socket.close();
        } catch (IOException ignored) {
        }
        mSocket = null;
        for (Integer id : new ArrayList<>(mPendingReplies.keySet())) {
            mPendingReplies.remove(id).accept(null, new QRPCError(mPendingMessages.remove(id), -1000, "connection lost"));
        }
        for (Runnable listener : mCloseListeners) {
            listener.run();
        }
    }
}

// Replacement of the framework's node protocol (not available): one node server request or notice, JSON payload.
package io.renvaza.node;

import com.google.gson.Gson;

import io.renvaza.qrpc.QRPCMessage;
import io.renvaza.qrpc.QRPCMessageHandler;
import io.renvaza.rpc.Session;

import java.nio.charset.StandardCharsets;
import java.util.Set;
import java.util.function.BiConsumer;

final class NodeMessage extends QRPCMessage {

    static final int HELLO = 10;     // -> QRPCResult true
    static final int REGISTER = 11; // name, port -> index
    static final int CONFIG = 12;   // keys -> {key: value} of the keys that have one
    static final int NODES = 13;    // name, indexes -> [NodeInfo]
    static final int WATCH = 14;    // name -> QRPCResult true; NOTICE (name) on every change
    static final int NOTICE = 15;

    static final Gson GSON = new Gson();

    /** The JSON payload; unused fields stay null. */
    static final class Body {
        String name;
        Integer port;
        Set<String> keys;
        Set<Integer> indexes;
    }

    private final int mType;
    private final Body mBody;

    NodeMessage(int type, Body body) {
        mType = type;
        mBody = body;
    }

    static NodeMessage of(int type, String name) {
        Body body = new Body();
        body.name = name;
        return new NodeMessage(type, body);
    }

    Body getBody() {
        return mBody;
    }

    @Override
    public int getMessageType() {
        return mType;
    }

    @Override
    public byte[] toByteArray() {
        return GSON.toJson(mBody).getBytes(StandardCharsets.UTF_8);
    }

    /** Decodes messages of one type and hands them to an action. */
    static final class Receiver implements QRPCMessageHandler<NodeMessage> {

        private final int mType;
        private final BiConsumer<Session, NodeMessage> mAction;

        Receiver(int type, BiConsumer<Session, NodeMessage> action) {
            mType = type;
            mAction = action;
        }

        @Override
        public Integer getMessageType() {
            return mType;
        }

        @Override
        public NodeMessage createMessage(byte[] buffer, int offset, int length) {
            String json = new String(buffer, offset, length, StandardCharsets.UTF_8);
            return new NodeMessage(mType, GSON.fromJson(json, Body.class));
        }

        @Override
        public void handleMessage(Session session, NodeMessage message) {
            mAction.accept(session, message);
        }
    }
}

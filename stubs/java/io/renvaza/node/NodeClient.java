// Replacement of the framework's NodeClient (not available): talks to the node server over a QRPCClient.
package io.renvaza.node;

import com.google.gson.reflect.TypeToken;

import io.renvaza.qrpc.QRPCClient;
import io.renvaza.qrpc.QRPCError;

import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NodeClient {

    private static final Logger log = LoggerFactory.getLogger(NodeClient.class);

    /** A node server reply, on the loop thread: the result, or the error when the call failed. */
    public interface Reply<R> {
        void onReply(R result, QRPCError error);
    }

    private final QRPCClient mClient;
    private final Map<String, List<Consumer<String>>> mWatchers = new HashMap<>();

    public NodeClient(String host, int port) {
        mClient = new QRPCClient(host, port);
        mClient.addMessageHandler(new NodeMessage.Receiver(NodeMessage.NOTICE, (session, message) -> {
            String name = message.getBody().name;
            for (Consumer<String> watcher : mWatchers.getOrDefault(name, List.of())) {
                watcher.accept(name);
            }
        }));
        mClient.addCloseListener(() -> log.error("Lost the connection to the node server {}:{}", host, port));
    }

    /** Connects when not connected and checks that the node server answers. */
    public void connect(Reply<Void> reply) {
        call(NodeMessage.of(NodeMessage.HELLO, null), null, reply);
    }

    /** Registers a node listening on port (the host is the one this client connects from). */
    public void register(String name, int port, Reply<Integer> reply) {
        NodeMessage message = NodeMessage.of(NodeMessage.REGISTER, name);
        message.getBody().port = port;
        call(message, Integer.class, reply);
    }

    /** The config entries of these keys that have a value. */
    public void getConfigEntries(Set<String> keys, Reply<Map<String, String>> reply) {
        NodeMessage message = NodeMessage.of(NodeMessage.CONFIG, null);
        message.getBody().keys = keys;
        call(message, new TypeToken<Map<String, String>>() {}.getType(), reply);
    }

    /** The registered nodes of this name whose index is one of indexes. */
    public void getNodes(String name, Set<Integer> indexes, Reply<List<NodeInfo>> reply) {
        NodeMessage message = NodeMessage.of(NodeMessage.NODES, name);
        message.getBody().indexes = indexes;
        call(message, new TypeToken<List<NodeInfo>>() {}.getType(), reply);
    }

    /** After the reply, every registration or departure under name calls watcher with the name. */
    public void watchNodes(String name, Consumer<String> watcher, Reply<Void> reply) {
        mWatchers.computeIfAbsent(name, n -> new ArrayList<>()).add(watcher);
        call(NodeMessage.of(NodeMessage.WATCH, name), null, reply);
    }

    /** Decodes the JSON result as type; a null type ignores it. */
    private <R> void call(NodeMessage message, Type type, Reply<R> reply) {
        mClient.call(message, (result, error) -> {
            if (error != null) {
                reply.onReply(null, error);
            } else {
                R value = type == null ? null
                        : NodeMessage.GSON.fromJson(new String(result, StandardCharsets.UTF_8), type);
                reply.onReply(value, null);
            }
        });
    }
}

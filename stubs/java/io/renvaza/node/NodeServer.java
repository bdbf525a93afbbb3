// Stand-in for the node server: config entries from a properties file, node registration and change notices.
package io.renvaza.node;

import io.renvaza.qrpc.QRPCMessage;
import io.renvaza.qrpc.QRPCResult;
import io.renvaza.qrpc.QRPCServer;
import io.renvaza.qrpc.QRPCServerSession;
import io.renvaza.rpc.ServerConfig;
import io.renvaza.rpc.Session;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeMap;

/** Usage: NodeServer <port> <properties file>. Everything but main runs on the loop thread. */
public final class NodeServer {

    private final Properties mConfigEntries;
    private final Map<String, TreeMap<Integer, NodeInfo>> mNodes = new HashMap<>();
    private final Map<Session, List<NodeInfo>> mSessionNodes = new HashMap<>();
    private final Map<String, Set<Session>> mWatchers = new HashMap<>();
    private final Set<Session> mHooked = new HashSet<>();

    private NodeServer(Properties configEntries) {
        mConfigEntries = configEntries;
    }

    public static void main(String[] args) throws Exception {
        if (args.length != 2) {
            System.err.println("Usage: NodeServer <port> <properties file>");
            System.exit(2);
        }
        Properties entries = new Properties();
        try (Reader reader = Files.newBufferedReader(Path.of(args[1]), StandardCharsets.UTF_8)) {
            entries.load(reader);
        } catch (IOException e) {
            System.err.println("Cannot read " + args[1] + ": " + e);
            System.exit(2);
        }
        NodeServer nodeServer = new NodeServer(entries);
        QRPCServer server = new QRPCServer(new ServerConfig(Integer.parseInt(args[0])));
        server.addMessageHandler(new NodeMessage.Receiver(NodeMessage.HELLO,
                (session, m) -> session.send(new QRPCResult(m, true))));
        server.addMessageHandler(new NodeMessage.Receiver(NodeMessage.REGISTER, nodeServer::register));
        server.addMessageHandler(new NodeMessage.Receiver(NodeMessage.CONFIG, nodeServer::getConfigEntries));
        server.addMessageHandler(new NodeMessage.Receiver(NodeMessage.NODES, nodeServer::getNodes));
        server.addMessageHandler(new NodeMessage.Receiver(NodeMessage.WATCH, nodeServer::watch));
        server.start();
        System.out.println("Node server listening on port " + server.getPort());
        Thread.currentThread().join(); // the server threads are daemons
    }

    private void register(Session session, NodeMessage message) {
        String name = message.getBody().name;
        TreeMap<Integer, NodeInfo> nodes = mNodes.computeIfAbsent(name, n -> new TreeMap<>());
        int index = 0;
        while (nodes.containsKey(index)) {
            index++;
        }
        String host = ((QRPCServerSession) session).getRemoteHost();
        NodeInfo node = new NodeInfo(name, index, host, message.getBody().port);
        nodes.put(index, node);
        hook(session);
        mSessionNodes.computeIfAbsent(session, s -> new ArrayList<>()).add(node);
        reply(session, message, index);
        notifyWatchers(name);
    }

    private void getConfigEntries(Session session, NodeMessage message) {
        Map<String, String> entries = new HashMap<>();
        for (String key : message.getBody().keys) {
            String value = mConfigEntries.getProperty(key);
            if (value != null) {
                entries.put(key, value);
            }
        }
        reply(session, message, entries);
    }

    private void getNodes(Session session, NodeMessage message) {
        Set<Integer> indexes = message.getBody().indexes;
        List<NodeInfo> found = new ArrayList<>();
        for (NodeInfo node : mNodes.getOrDefault(message.getBody().name, new TreeMap<>()).values()) {
            if (indexes == null || indexes.contains(node.getIndex())) {
                found.add(node);
            }
        }
        reply(session, message, found);
    }

    private void watch(Session session, NodeMessage message) {
        hook(session);
        mWatchers.computeIfAbsent(message.getBody().name, n -> new HashSet<>()).add(session);
        session.send(new QRPCResult(message, true));
    }

    /** Forgets the session's nodes and watches when its connection closes. */
    private void hook(Session session) {
        if (mHooked.add(session)) {
            ((QRPCServerSession) session).addCloseListener(() -> closed(session));
        }
    }

    private void closed(Session session) {
        mHooked.remove(session);
        for (Set<Session> watchers : mWatchers.values()) {
            watchers.remove(session);
        }
        List<NodeInfo> nodes = mSessionNodes.remove(session);
        if (nodes != null) {
            for (NodeInfo node : nodes) {
                mNodes.get(node.getName()).remove(node.getIndex());
                notifyWatchers(node.getName());
            }
        }
    }

    private void notifyWatchers(String name) {
        for (Session watcher : mWatchers.getOrDefault(name, Set.of())) {
            watcher.send(NodeMessage.of(NodeMessage.NOTICE, name)); // message id 0: a push, no reply
        }
    }

    private static void reply(Session session, QRPCMessage message, Object result) {
        session.send(new QRPCResult(message, NodeMessage.GSON.toJson(result).getBytes(StandardCharsets.UTF_8)));
    }
}

// Stand-in for the event processors of the larger system: prints the events the logger dispatches and sends it input typed on stdin.
package io.renvaza.event;

import io.renvaza.node.NodeClient;
import io.renvaza.os.Handler;
import io.renvaza.qrpc.QRPCClient;
import io.renvaza.qrpc.QRPCError;
import io.renvaza.qrpc.QRPCMessage;
import io.renvaza.qrpc.QRPCMessageHandler;
import io.renvaza.qrpc.QRPCResult;
import io.renvaza.qrpc.QRPCServer;
import io.renvaza.rpc.ServerConfig;
import io.renvaza.rpc.Session;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Queue;
import java.util.Set;

/**
 * Usage: EventProcessor <node server host> <node server port>, then lines on stdin:
 * <pre>
 * command [payload]
 * request userId:payload [userId:payload ...]
 * events sourceId destinationId firstEventId payload [payload ...]
 * </pre>
 * Lines are sent one at a time, each after the previous reply; end of input exits.
 */
public class EventProcessor implements QRPCMessageHandler<QChannelMessage<QEvent>> {

    private static final String NAME = "event-processor";
    private static final String LOGGER_NAME = "event-logger";

    private final NodeClient mNodeClient;
    private final Queue<String> mLines = new ArrayDeque<>();
    private int mIndex = -1;
    private QRPCClient mLogger;
    private boolean mBusy = true;   // until registered, then while a line waits for its reply
    private boolean mEndOfInput;

    private EventProcessor(String host, int port) {
        mNodeClient = new NodeClient(host, port);
    }

    public static void main(String[] args) throws Exception {
        EventProcessor processor = new EventProcessor(args[0], Integer.parseInt(args[1]));
        Handler handler = Handler.getInstance();
        handler.post(processor::start);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null;) {
            String input = line.trim();
            handler.post(() -> processor.onLine(input));
        }
        handler.post(processor::onEndOfInput);
    }

    private void start() {
        QRPCServer server = new QRPCServer(new ServerConfig());
        server.addMessageHandler(this);
        server.start();
        mNodeClient.register(NAME, server.getPort(), (index, error) -> {
            if (error != null) {
                System.out.println("Cannot register: error " + error.getCode() + " " + error.getText());
                System.exit(1);
            }
            mIndex = index;
            System.out.println("Registered as " + NAME + " [" + mIndex + "] on port " + server.getPort());
            mBusy = false;
            next();
        });
    }

    private void onLine(String line) {
        if (!line.isEmpty()) {
            mLines.add(line);
            next();
        }
    }

    private void onEndOfInput() {
        mEndOfInput = true;
        next();
    }

    private void next() {
        if (mBusy) {
            return;
        }
        String line = mLines.poll();
        if (line == null) {
            if (mEndOfInput) {
                System.exit(0);
            }
            return;
        }
        QRPCMessage message;
        try {
            message = parse(line.split("\\s+"));
        } catch (RuntimeException e) {
            message = null;
        }
        if (message == null) {
            System.out.println("Usage: command [payload] | request userId:payload ... | "
                    + "events sourceId destinationId firstEventId payload ...");
            next();
            return;
        }
        mBusy = true;
        send(message);
    }

    private static QRPCMessage parse(String[] words) {
        switch (words[0]) {
            case "command":
                if (words.length == 1) {
                    return new QCommandMessage(null);
                }
                String payload = String.join(" ", Arrays.copyOfRange(words, 1, words.length));
                return new QCommandMessage(new QCommand(1, 0, bytes(payload)));
            case "request":
                List<QRequest> requests = new ArrayList<>();
                for (int i = 1; i < words.length; ++i) {
                    String[] item = words[i].split(":", 2);
                    requests.add(new QRequest(2, 0, Integer.parseInt(item[0]), bytes(item[1])));
                }
                return requests.isEmpty() ? null : new QRequestMessage(requests);
            case "events":
                List<QEvent> events = new ArrayList<>();
                for (int i = 4; i < words.length; ++i) {
                    events.add(new QEvent(10, 0, bytes(words[i])));
                }
                return events.isEmpty() ? null : new QChannelMessage<>(Integer.parseInt(words[1]),
                        Integer.parseInt(words[2]), Long.parseLong(words[3]), events);
            default:
                return null;
        }
    }

    /** Sends to the logger of this processor (index / 2), looking it up first when not known. */
    private void send(QRPCMessage message) {
        if (mLogger != null) {
            mLogger.call(message, this::onReply);
            return;
        }
        int loggerIndex = mIndex / 2;
        mNodeClient.getNodes(LOGGER_NAME, Set.of(loggerIndex), (nodes, error) -> {
            if (error != null || nodes.isEmpty()) {
                System.out.println(LOGGER_NAME + " [" + loggerIndex + "] not found");
                mBusy = false;
                next();
                return;
            }
            mLogger = new QRPCClient(nodes.get(0).getHost(), nodes.get(0).getPort());
            mLogger.call(message, this::onReply);
        });
    }

    private void onReply(byte[] result, QRPCError error) {
        if (error == null) {
            System.out.println("Result " + Arrays.toString(result));
        } else {
            System.out.println("Error " + error.getCode() + (error.getText() != null ? " " + error.getText() : ""));
            if (error.getCode() == -1000) {
                // The logger is gone or moved: look it up again for the next line.
                mLogger = null;
            }
        }
        mBusy = false;
        next();
    }

    @Override
    public Integer getMessageType() {
        return -3;
    }

    @Override
    public QChannelMessage<QEvent> createMessage(byte[] buffer, int offset, int length) {
        return new QChannelMessage<>(buffer, offset, length,
                (type, data) -> type == 2 ? new QRequest(type, data) : new QEvent(type, data));
    }

    @Override
    public void handleMessage(Session session, QChannelMessage<QEvent> message) {
        long eventId = message.getEventId();
        for (QEvent event : message) {
            System.out.println("Event " + eventId++ + " (type:" + event.getType() + ", source:"
                    + message.getSourceId() + ", time:" + event.getTime() + ") '"
                    + new String(event.getPayload(), StandardCharsets.UTF_8) + "'");
        }
        session.send(new QRPCResult(message, true));
    }

    private static byte[] bytes(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }
}

/*
 * onEvent appends entries to mEventEntries, and each entry stays queued until the remote node
 * acknowledges it. send takes up to MAX_EVENTS entries from the head of the queue, builds one
 * QChannelMessage stamped with the application's processor id, the remote node index and the first
 * entry's id, and sets mSending until the callback. On success the sent entries are removed and
 * the next batch starts. On error the flag clears only when the delayed retry runs. setRemoteNode
 * swaps only the client and keeps the queue.
 */
package io.renvaza.eventlogger;

import io.renvaza.event.EventIdUtils;
import io.renvaza.event.QChannelMessage;
import io.renvaza.event.QEvent;
import io.renvaza.node.NodeInfo;
import io.renvaza.qrpc.QRPCClient;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Forwards saved events, in id order, to one event processor node. One batch is in flight at a
 * time; a failed batch is sent again after two seconds, to the node's current address.
 */
class EventDispatcher {

    private static final Logger log = LoggerFactory.getLogger(EventDispatcher.class);
    /**
     * Caps one batch: 4500 queued entries go out as batches of 2000, 2000 and 500.
     */
    private static final int MAX_EVENTS = 2000;

    private final EventLoggerApp mApplication;
    private final Queue<EventLogEntry> mEventEntries = new LinkedList<>();
    private NodeInfo mRemoteNode;
    private QRPCClient mClient;
    private boolean mSending = false;

    EventDispatcher(EventLoggerApp application, NodeInfo remoteNode) {
        mApplication = application;
        setRemoteNode(remoteNode);
    }

    void setRemoteNode(NodeInfo remoteNode) {
        QRPCClient oldClient = mClient;
        mRemoteNode = remoteNode;
        // The new client exists before the old one closes, so a failure callback from the old
        // client retries through mClient on the new address.
        mClient = new QRPCClient(remoteNode.getHost(), remoteNode.getPort());
        // Closing fails a batch in flight, which is then retried on the new address.
        if (oldClient != null) {
            oldClient.close();
        }
    }

    void onEvent(EventLogEntry eventEntry) {
        mEventEntries.add(eventEntry);
        send();
    }

    private void send() {
        if (mSending || mEventEntries.isEmpty()) {
            return;
        }
        List<QEvent> events = new ArrayList<>();
        for (EventLogEntry e : mEventEntries) {
            events.add(e.getEvent());
            // The size is checked after adding, so a batch holds at most MAX_EVENTS entries.
            if (events.size() >= MAX_EVENTS) {
                break;
            }
        }
        QChannelMessage<QEvent> message = new QChannelMessage<>(mApplication.getProcessorId(),
                mRemoteNode.getIndex(), mEventEntries.peek().getId(), events);
        mSending = true;
        mClient.call(message, (result, error) -> {
            if (error == null) {
                // Entries added during the call sit behind the sent ones, and nothing else removes
                // entries, so this removes only what was sent. For example, 2000 sent and 500
                // added meanwhile leaves 500 queued.
                for (int i = events.size(); i > 0; --i) {
                    mEventEntries.poll();
                }
                mSending = false;
                send();
            } else {
                log.warn("Failed to dispatch events [{}] to processor [{}] due to ({}) {}",
                        EventIdUtils.range(message), mRemoteNode.getIndex(), error.getCode(), error.getText());
                // mSending stays true for the 2000 ms wait, so onEvent only queues. The retry
                // rebuilds the batch from the current head, which may now hold more entries, up to
                // the cap.
                mApplication.getHandler().postDelayed(() -> {
                    mSending = false;
                    send();
                }, 2000L);
            }
        });
    }
}

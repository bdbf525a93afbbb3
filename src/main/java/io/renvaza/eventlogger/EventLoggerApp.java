/*
 * Replays a MySQL-backed event log in strict id order and forwards each entry to remote event
 * processor nodes. init starts a QRPC server, then chains tasks that register the node, load the
 * log database config, restore the latest snapshot, replay the log after it and locate the
 * processor nodes; only then is the EventLogger created. onEvent checks the id sequence, advances
 * per-source counters, saves snapshots on timer boundaries, runs commands and hands the entry to
 * every known dispatcher.
 */
package io.renvaza.eventlogger;

import io.renvaza.event.Command;
import io.renvaza.event.QCommandFactory;
import io.renvaza.event.QEvent;
import io.renvaza.event.QEventFactory;
import io.renvaza.event.QRequestFactory;
import io.renvaza.event.QTimerCommand;
import io.renvaza.event.Request;
import io.renvaza.event.SavingSnapshot;
import io.renvaza.event.SnapshotAccessor;
import io.renvaza.node.GetNodesTask;
import io.renvaza.node.InitializeNodeTask;
import io.renvaza.node.LocalNode;
import io.renvaza.node.NodeApplication;
import io.renvaza.node.NodeClient;
import io.renvaza.node.NodeInfo;
import io.renvaza.node.RegisterNodeTask;
import io.renvaza.node.RequireConfigEntriesTask;
import io.renvaza.node.RequireNodesTask;
import io.renvaza.os.ControlFlow;
import io.renvaza.qrpc.QRPCServer;
import io.renvaza.rpc.ServerConfig;
import io.renvaza.util.Bundle;
import io.renvaza.util.ConnectingToMySQL;
import io.renvaza.util.DisconnectingFromMySQL;
import io.renvaza.util.MySQLClient;
import io.renvaza.util.MySQLConfig;
import io.renvaza.util.SingletonLock;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class EventLoggerApp<C extends NodeApplication.Configuration> extends NodeApplication<C, NodeClient> {

    private static final Logger log = LoggerFactory.getLogger(EventLoggerApp.class);

    static final boolean DEBUG = true;

    /**
     * Set in onRegistered, which stops the process unless it lies in [0, 4096).
     */
    private int mProcessorId;
    /**
     * Parsed from the config entry named by getLogDbName; the snapshot and log loading tasks read
     * it, so it must be set before they run.
     */
    private MySQLConfig mLogDbConfig;
    /**
     * Null until init's task chain succeeds; RequestMessageHandler answers with an error while it
     * is null.
     */
    private EventLogger mEventLogger;

    /**
     * Keyed by source processor id; filled lazily by getEventSource or from a restored snapshot.
     */
    private final Map<Integer, EventSource> mEventSources;
    /**
     * One slot per local processor; a slot stays null until its node is found, and onEvent skips
     * null slots.
     */
    private final EventDispatcher[] mEventDispatchers;

    /**
     * Id the next entry must carry; LoadSnapshotTask sets it to the snapshot id plus one, so it is
     * 1 when no snapshot exists.
     */
    private long mNextEventId = 1;
    private long mLastTimer;

    /**
     * Stays false during replay, so entries being restored do not trigger snapshot writes.
     */
    private boolean mInitialized = false;
    /**
     * True while a snapshot write is in flight; further saves are dropped until it completes,
     * whether it succeeded or failed.
     */
    private boolean mSavingSnapshot = false;

    public EventLoggerApp(Class<C> configClass) {
        super(configClass);
        mEventSources = new HashMap<>();
        mEventDispatchers = new EventDispatcher[getProcessorCount()];
    }

    protected abstract LocalNode getMainNode();
    protected abstract LocalNode createMainNode(int port);

    protected abstract int createProcessorId();
    protected abstract int getProcessorCount();
    protected abstract String getEventProcessorName();
    protected abstract String getLogDbName();
    protected abstract String getLogTableName();
    protected abstract String getSnapshotTableName();
    protected abstract int getSnapshotInterval();
    protected abstract int getTimerInterval();
    protected abstract void setEventTime(long time, QEvent event);
    protected abstract QTimerCommand createTimerCommand(long nextTimer);

    protected abstract boolean supportsUserRequest();
    protected abstract boolean acceptsUserRequest(Request r);

    protected abstract void onCommand(Command c);

    protected abstract QEventFactory getEventFactory();
    protected abstract QCommandFactory getCommandFactory();
    protected abstract QRequestFactory getRequestFactory();

    public final int getProcessorId() {
        return mProcessorId;
    }
    final MySQLConfig getLogDbConfig() {
        return mLogDbConfig;
    }
    final EventLogger getEventLogger() {
        return mEventLogger;
    }
    final Set<Integer> getAllEventSourceIds() {
        return mEventSources.keySet();
    }
    final EventSource getEventSource(int processorId) {
        return mEventSources.computeIfAbsent(processorId, id -> new EventSource(id, 1));
    }
    final long getNextEventId() {
        return mNextEventId;
    }
    final void setNextEventId(long nextEventId) {
        mNextEventId = nextEventId;
    }
    final long getLastTimer() {
        return mLastTimer;
    }
    final void setLastTimer(long lastTimer) {
        mLastTimer = lastTimer;
    }

    /**
     * Global indexes of this node's processors: node index times processor count plus 0 to
     * count-1. With node index 2 and 4 processors this gives {8, 9, 10, 11}.
     */
    private Set<Integer> getEventProcessorIndexes() {
        LocalNode node = getMainNode();
        Set<Integer> indexes = new TreeSet<>();
        for (int i = 0; i < getProcessorCount(); i++) {
            indexes.add(node.getIndex() * getProcessorCount() + i);
        }
        return indexes;
    }

    @Override
    public void init() {
        new SingletonLock(getApplicationName() + ".lock").lock();

        super.init();

        // The server starts before the main node exists because the node is built with the port
        // the server bound.
        QRPCServer server = new QRPCServer(new ServerConfig());
        server.addMessageHandler(new CommandMessageHandler(this));
        server.addMessageHandler(new ChannelMessageHandler(this));
        if (supportsUserRequest()) {
            server.addMessageHandler(new RequestMessageHandler(this));
        }
        server.start();

        LocalNode mainNode = createMainNode(server.getPort());

        // Order matters: registration assigns the processor id, the config step supplies the log
        // database settings both loading tasks need, and the snapshot must set the next event id
        // before log replay starts from it.
        new ControlFlow()
                .__block(new InitializeNodeTask(this, mainNode))
                .__block(new RegisterNodeTask(this, mainNode))
                .__block(new RequireConfigEntriesTask(this, mainNode, keys -> {
                    keys.add(getLogDbName());
                }))
                .__block(new LoadSnapshotTask(this))
                .__block(new LoadLogEntriesTask(this))
                .__block(new RequireNodesTask(this, mainNode, getEventProcessorName(), indexes -> {
                    indexes.addAll(getEventProcessorIndexes());
                }))
                .execute((context, error) -> {
                    if (error != null) {
                        log.error("Failed to initialize", error);
                        System.exit(-1);
                    }
                    mEventLogger = new EventLogger(this);
                    mInitialized = true;
                    if (DEBUG) log.info("Finish initialization");
                });
    }

    protected NodeClient createNodeClient(String serverHost, int serverPort) {
        return new NodeClient(serverHost, serverPort);
    }

    protected abstract class EventLoggerNode extends LocalNode {
        public EventLoggerNode(String region, String name, int port) {
            super(region, name, port);
        }
        @Override
        protected void onRegistered() {
            mProcessorId = createProcessorId();
            if (mProcessorId < 0 || mProcessorId >= 4096) {
                log.error("The processor id must be in the range [0, {})", 4096);
                System.exit(-1);
            }
        }
        @Override
        protected void onRequiredConfigEntriesLoaded(Map<String, String> configEntries) {
            String value = configEntries.get(getLogDbName());
            // Only the first non-null value is used; later config loads do not replace it.
            if (value != null && mLogDbConfig == null) {
                mLogDbConfig = MySQLConfig.parseJSON(value);
                log.info("Loaded log database configuration on '{}'", mLogDbConfig.getHost());
            }
        }
        @Override
        protected void onRequiredNodeFound(NodeInfo nodeInfo) {
            if (nodeInfo.getName().equals(getEventProcessorName())) {
                // Maps a global index back to a local slot: with 4 processors, index 9 goes to
                // slot 1.
                int index = nodeInfo.getIndex() % getProcessorCount();
                // A rediscovered node keeps its dispatcher, which only gets the new node info.
                if (mEventDispatchers[index] == null) {
                    mEventDispatchers[index] = new EventDispatcher(EventLoggerApp.this, nodeInfo);
                } else {
                    mEventDispatchers[index].setRemoteNode(nodeInfo);
                }
            }
        }
        @Override
        protected void onRequiredNodesChanged(List<String> nodeNames) {
            if (nodeNames.contains(getEventProcessorName())) {
                new GetNodesTask(EventLoggerApp.this, this, getEventProcessorName(), indexes -> {
                    indexes.addAll(getEventProcessorIndexes());
                }).execute();
            }
        }
    }

    /**
     * Writes each source's processor id and next event id into one protobuf under the
     * 'application' key, which onRestoreInstanceState reads back.
     */
    protected void onSaveInstanceState(Bundle state) {
        Proto.Application.Builder appBuilder = Proto.Application.newBuilder();
        for (EventSource e : mEventSources.values()) {
            Proto.EventSource.Builder srcBuilder = Proto.EventSource.newBuilder();
            srcBuilder.setProcessorId(e.getProcessorId());
            srcBuilder.setNextEventId(e.getNextEventId());
            appBuilder.addEventSource(srcBuilder.build());
        }
        state.putByteArray("application", appBuilder.build().toByteArray());
    }
    protected void onRestoreInstanceState(Bundle state) throws Throwable {
        // Without that entry the source map stays empty, so sources start again at id 1 as they
        // appear.
        if (state.getItemCount("application") > 0) {
            byte[] data = state.getByteArray("application", 0);
            Proto.Application appProto = Proto.Application.parseFrom(data);
            for (Proto.EventSource srcProto : appProto.getEventSourceList()) {
                mEventSources.put(srcProto.getProcessorId(), new EventSource(srcProto.getProcessorId(), srcProto.getNextEventId()));
            }
        }
    }

    /**
     * State is captured synchronously, then written asynchronously over a new MySQL connection
     * that the finally step closes.
     */
    private void saveSnapshot(long eventId) {
        // Skipped during replay and while another save is pending.
        if (!mInitialized || mSavingSnapshot) {
            return;
        }
        Bundle state = new Bundle();
        onSaveInstanceState(state);
        SnapshotAccessor accessor = new SnapshotAccessor(
                new MySQLClient(mLogDbConfig), getSnapshotTableName());
        mSavingSnapshot = true;
        new ControlFlow()
                .__block(new ConnectingToMySQL(accessor.getMySQL()))
                .__block(new SavingSnapshot(accessor, state, eventId, mLastTimer))
                .__finally(new DisconnectingFromMySQL(accessor.getMySQL()))
                .execute((context, error) -> {
            mSavingSnapshot = false;
        });
    }

    final void onEvent(EventLogEntry eventEntry) {
        // Ids must be consecutive; a gap or repeat ends the process.
        if (eventEntry.getId() != mNextEventId) {
            log.error("Invalid event [{}], expect [{}]", eventEntry.getId(), mNextEventId);
            System.exit(-1);
        }
        mNextEventId += 1;

        if (eventEntry.getSourceId() > 0) {
            getEventSource(eventEntry.getSourceId()).onEvent();
        }

        QEvent event = eventEntry.getEvent();
        // Type -1 marks a timer event. With a snapshot interval of 60, times 60 and 120 save a
        // snapshot and 90 does not. The state is captured after this entry's counters advanced but
        // before its command and dispatch run.
        if (event.getType() == -1) {
            mLastTimer = event.getTime();
            if ((mLastTimer % getSnapshotInterval()) == 0) {
                saveSnapshot(eventEntry.getId());
            }
        }

        if (event instanceof Command) { // Process this command
            onCommand((Command) event);
        }

        // Dispatch this event to event processors
        for (EventDispatcher dispatcher : mEventDispatchers) {
            if (dispatcher != null) {
                dispatcher.onEvent(eventEntry);
            }
        }
    }
}

/*
 * Turns incoming commands, events relayed from other processors, user requests and periodic timer
 * ticks into event-log entries, and saves them through a MySQL-backed log writer one batch at a
 * time. The onMessage overloads queue each input by kind, and startLogging runs doLogging unless a
 * save is already in flight. doLogging picks one kind of input per batch, with a timer backlog
 * first, and builds the entries. It then runs an asynchronous connect-and-save flow. On success it
 * answers the sessions, passes each entry to the application, removes saved commands and timers
 * from their queues and advances the global and per-source event ids. On failure it answers with
 * errors, discards the pending id counts and retries after 2 seconds.
 */
package io.renvaza.eventlogger;

import io.renvaza.event.EventIdUtils;
import io.renvaza.event.InitializingLogAccessor;
import io.renvaza.event.LogWriter;
import io.renvaza.event.QChannelMessage;
import io.renvaza.event.QCommand;
import io.renvaza.event.QCommandMessage;
import io.renvaza.event.QEvent;
import io.renvaza.event.QRequest;
import io.renvaza.event.QRequestMessage;
import io.renvaza.event.QTimerCommand;
import io.renvaza.event.SavingLog;
import io.renvaza.os.ControlFlow;
import io.renvaza.os.TaskContext;
import io.renvaza.qrpc.QRPCError;
import io.renvaza.qrpc.QRPCResult;
import io.renvaza.qrpc.QRPCServerSession;
import io.renvaza.util.ConnectingToMySQL;
import io.renvaza.util.MySQLClient;
import io.renvaza.util.TimeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class EventLogger {
    private static final Logger log = LoggerFactory.getLogger(EventLogger.class);
    /**
     * Caps the queued system-event and user-request messages; once a queue is full, onMessage
     * rejects with error 4 or -2 instead of queuing.
     */
    private static final int MAX_MESSAGES = 2000;
    /**
     * Soft cap on entries per batch. It is checked before the next message is taken, so one large
     * message can push a batch past it: with 1990 entries, a 50-event message still goes in,
     * giving 2040.
     */
    private static final int MAX_ENTRIES = 2000;

    private final EventLoggerApp mApplication;
    private final LogWriter<EventLogEntry> mLogWriter;
    private final Queue<InputCommand> mCommands = new LinkedList<>();
    private final Queue<QTimerCommand> mTimerCommands = new LinkedList<>();
    private final Queue<InputSystemEvent> mSystemEvents = new LinkedList<>();
    private final Queue<InputUserEvent> mUserEvents = new LinkedList<>();
    /**
     * Id of the next event already saved; mAcceptedEventCount counts entries in the in-flight
     * batch and is added here only after a successful save.
     */
    private long mNextEventId;
    private long mAcceptedEventCount = 0;
    /**
     * Keyed by processor id; tracks which event id is expected next from each sending processor.
     */
    private final Map<Integer, InnerEventSource> mEventSources = new HashMap<>();
    /**
     * Time of the next timer tick not yet queued.
     */
    private long mNextTimer;
    private boolean mInitialized = false;
    private boolean mLogging = false;
    /**
     * Grows only when info logging is on and debug logging is off; it is reported and reset on
     * certain timer batches.
     */
    private int mSavedEventCount;

    /**
     * A processor not restored at construction starts expecting event id 1.
     */
    private InnerEventSource getEventSource(int processorId) {
        return mEventSources.computeIfAbsent(processorId, k -> new InnerEventSource(1));
    }

    public EventLogger(EventLoggerApp<?> app) {
        mApplication = app;
        mLogWriter = new LogWriter<>(new MySQLClient(app.getLogDbConfig()), new EventLogTable(app.getLogTableName()), new EventLogEntry());
        // Restores the global and per-source event ids from the application so the numbering
        // continues across restarts.
        mNextEventId = app.getNextEventId();
        for (int sourceId : app.getAllEventSourceIds()) {
            EventSource eventSource = app.getEventSource(sourceId);
            mEventSources.put(eventSource.getProcessorId(), new InnerEventSource(eventSource.getNextEventId()));
        }
        // Timers resume from the application's last recorded timer, or from the current time when
        // that value is not positive.
        mNextTimer = TimeUtils.calcNextTimeout(mApplication.getLastTimer() > 0 ? mApplication.getLastTimer() : System.currentTimeMillis(), mApplication.getTimerInterval());
        initLogWriter();
    }

    /**
     * Connects, then initializes the log accessor, retrying every 2000 ms until both succeed;
     * until then every onMessage call answers error -1.
     */
    private void initLogWriter() {
        new ControlFlow()
                .__block(new ConnectingToMySQL(mLogWriter.getMySQL()))
                .__block(new InitializingLogAccessor(mLogWriter))
                .execute((TaskContext context, Throwable error) -> {
                    if (error == null) {
                        mInitialized = true;
                        // Queues every tick missed between the restored timer time and now before
                        // the regular schedule starts.
                        addTimerCommands(System.currentTimeMillis());
                        scheduleNextTimer();
                    } else {
                        mApplication.getHandler().postDelayed(this::initLogWriter, 2000L);
                    }
                });
    }

    /**
     * Queues one timer command per elapsed interval. With an interval of 1000, mNextTimer 5000 and
     * now 7500, it queues 5000, 6000 and 7000 and leaves mNextTimer at 8000.
     */
    private void addTimerCommands(long now) {
        while (mNextTimer <= now) {
            mTimerCommands.add(mApplication.createTimerCommand(mNextTimer));
            mNextTimer += mApplication.getTimerInterval();
        }
    }

    private void scheduleNextTimer() {
        // Each firing queues due ticks, schedules the next one and starts a save if none is
        // running, so the timer chain keeps itself going.
        mApplication.getHandler().postAtTime(() -> {
            addTimerCommands(System.currentTimeMillis());
            scheduleNextTimer();
            startLogging();
        }, mNextTimer);
    }

    void onMessage(QRPCServerSession session, QCommandMessage message) {
        if (!mInitialized) {
            session.send(new QRPCError(message, -1));
            return;
        }
        // Commands go through no size check; each accepted batch takes every queued command.
        mCommands.add(new InputCommand(session, message));
        startLogging();
    }

    void onMessage(QRPCServerSession session, QChannelMessage<QEvent> message) {
        if (!mInitialized) {
            session.send(new QRPCError(message, -1));
            return;
        }
        // Events must be addressed to this processor; otherwise error 2.
        if (message.getDestinationId() != mApplication.getProcessorId()) {
            log.error("Invalid event (destId:{}), expect (destId:{})", message.getDestinationId(), mApplication.getProcessorId());
            session.send(new QRPCError(message, 2));
            return;
        }
        if (mSystemEvents.size() >= MAX_MESSAGES) {
            session.send(new QRPCError(message, 4));
            return;
        }
        if (log.isDebugEnabled()) {
            log.debug("Received ({}) events from processor [{}]", message.getItemCount(), message.getSourceId());
        }
        mSystemEvents.add(new InputSystemEvent(session, message));
        startLogging();
    }

    void onMessage(QRPCServerSession session, QRequestMessage message) {
        if (!mInitialized) {
            session.send(new QRPCError(message, -1));
            return;
        }
        if (mUserEvents.size() >= MAX_MESSAGES) {
            session.send(new QRPCError(message, -2));
            return;
        }
        if (log.isDebugEnabled()) {
            log.debug("Received ({}) user requests", message.getItemCount());
        }
        mUserEvents.add(new InputUserEvent(session, message));
        startLogging();
    }

    /**
     * While mLogging is true, new input only waits in its queue; the running save's callback picks
     * it up.
     */
    private void startLogging() {
        if (mLogging) {
            return;
        }
        doLogging();
    }

    private void doLogging() {
        var eventEntries = new ArrayList<EventLogEntry>();
        var acceptedCommands = new ArrayList<InputCommand>();
        var acceptedSystemEvents = new ArrayList<InputSystemEvent>();
        var acceptedUserEvents = new ArrayList<InputUserEvent>();
        var acceptedTimerCommands = new ArrayList<QTimerCommand>();
        long now = System.currentTimeMillis();
        // Ticks that came due since the last firing are queued, so the timer checks below see
        // them.
        addTimerCommands(now);
        // A timer backlog goes first; otherwise one kind of input is saved per batch.
        if (mTimerCommands.size() > 1) {
            acceptTimerCommands(now, eventEntries, acceptedTimerCommands);
        } else if (!mCommands.isEmpty()) {
            acceptCommands(now, eventEntries, acceptedCommands);
        } else if (!mSystemEvents.isEmpty()) {
            acceptSystemEvents(now, eventEntries, acceptedSystemEvents, acceptedTimerCommands);
        } else if (!mUserEvents.isEmpty()) {
            acceptUserEvents(now, eventEntries, acceptedUserEvents, acceptedTimerCommands);
        } else if (!mTimerCommands.isEmpty()) {
            acceptTimerCommands(now, eventEntries, acceptedTimerCommands);
        }
        // An empty batch clears the flag, which also ends a chain of failed-save retries.
        if (eventEntries.isEmpty()) {
            mLogging = false;
            return;
        }
        if (log.isDebugEnabled()) {
            log.debug("Saving ({}) events", eventEntries.size());
        }
        // Only one save is in flight at a time. startLogging returns early until the callback, or a
        // retry with nothing left to save, clears this flag.
        mLogging = true;
        SavingLog savingTask;
        new ControlFlow()
                .__block(new ConnectingToMySQL(mLogWriter.getMySQL()))
                .__block(savingTask = new SavingLog(mLogWriter, eventEntries))
                .execute((TaskContext context, Throwable error) -> {
                    if (error == null) {
                        if (log.isDebugEnabled()) {
                            log.debug("Finish saving ({}) events in {}ms", eventEntries.size(), savingTask.getExecTime());
                        } else if (log.isInfoEnabled()) {
                            // The count is logged and reset when a batch's first timer time is a
                            // multiple of 10,000 ms.
                            mSavedEventCount += eventEntries.size();
                            if (!acceptedTimerCommands.isEmpty()
                                    && acceptedTimerCommands.get(0).getTime() % 10_000 == 0) {
                                log.info("Saved ({}) events", mSavedEventCount);
                                mSavedEventCount = 0;
                            }
                        }
                        // Senders get their replies only after the entries are stored.
                        for (InputCommand e : acceptedCommands) {
                            e.mSession.send(new QRPCResult(e.mMessage, true));
                        }
                        for (InputSystemEvent e : acceptedSystemEvents) {
                            e.mSession.send(new QRPCResult(e.mMessage, true));
                        }
                        for (InputUserEvent e : acceptedUserEvents) {
                            // User replies carry per-request result codes: 1 marks a request the
                            // application refused.
                            e.mSession.send(new QRPCResult(e.mMessage, e.mResults));
                        }
                        for (EventLogEntry e : eventEntries) {
                            mApplication.onEvent(e);
                        }
                        // Commands and timers stay queued while being saved and are removed only
                        // when it ends; a failed save retries the timers. System and user events
                        // were already polled while being accepted.
                        for (int i = acceptedCommands.size(); i > 0; --i) {
                            mCommands.poll();
                        }
                        for (int i = acceptedTimerCommands.size(); i > 0; --i) {
                            mTimerCommands.poll();
                        }
                        // Commits the ids used by this batch: with mNextEventId at 100 and 5
                        // accepted entries, it becomes 105.
                        mNextEventId += mAcceptedEventCount;
                        mAcceptedEventCount = 0;
                        for (InnerEventSource p : mEventSources.values()) {
                            p.mNextEventId += p.mAcceptedEventCount;
                            p.mAcceptedEventCount = 0;
                        }
                        mLogging = false;
                        // Drains any input that arrived during the save.
                        startLogging();
                    } else {
                        log.warn("Failed to save ({}) events due to", eventEntries.size(), error);
                        // Failed commands are dropped with error 1 and not retried; only timers
                        // stay queued for the retry.
                        for (InputCommand e : acceptedCommands) {
                            mCommands.poll();
                            e.mSession.send(new QRPCError(e.mMessage, 1));
                        }
                        for (InputSystemEvent e : acceptedSystemEvents) {
                            e.mSession.send(new QRPCError(e.mMessage, 5));
                        }
                        for (InputUserEvent e : acceptedUserEvents) {
                            // Every request not already refused is marked with code 3.
                            for (int i = 0; i < e.mResults.length; ++i) {
                                if (e.mResults[i] == 0) {
                                    e.mResults[i] = 3;
                                }
                            }
                            e.mSession.send(new QRPCResult(e.mMessage, e.mResults));
                        }
                        // User requests still queued are rejected with error 5 rather than kept
                        // for the retry.
                        while (!mUserEvents.isEmpty()) {
                            InputUserEvent e = mUserEvents.remove();
                            e.mSession.send(new QRPCError(e.mMessage, 5));
                        }
                        // Pending counts are discarded so the ids do not advance; a resent message
                        // then gets the same ids and is accepted again.
                        mAcceptedEventCount = 0;
                        for (InnerEventSource p : mEventSources.values()) {
                            p.mAcceptedEventCount = 0;
                        }
                        // mLogging stays true during the delay, so no other save starts. The retry
                        // rebuilds a batch from the queues as they are then.
                        mApplication.getHandler().postDelayed(this::doLogging, 2000L);
                    }
                });
    }

    /**
     * Takes every queued command with no MAX_ENTRIES limit. A command whose message is null is
     * rejected with error -4 and removed; accepted ones stay queued until the save succeeds.
     */
    private void acceptCommands(long now, List<EventLogEntry> eventEntries, List<InputCommand> acceptedCommands) {
        for (Iterator<InputCommand> i = mCommands.iterator(); i.hasNext();) {
            InputCommand e = i.next();
            QCommand cmd = e.mMessage.getMessage();
            if (cmd != null) {
                acceptedCommands.add(e);
                ++mAcceptedEventCount;
                mApplication.setEventTime(now, cmd);
                eventEntries.add(new EventLogEntry(now, cmd));
            } else {
                e.mSession.send(new QRPCError(e.mMessage, -4));
                i.remove();
            }
        }
    }

    private void acceptSystemEvents(long now, List<EventLogEntry> eventEntries, List<InputSystemEvent> acceptedSystemEvents, List<QTimerCommand> acceptedTimerCommands) {
        // Due timers go first, so the cap is counted with them included.
        acceptTimerCommands(now, eventEntries, acceptedTimerCommands);
        while(!mSystemEvents.isEmpty() && eventEntries.size() < MAX_ENTRIES) {
            var e = mSystemEvents.poll();
            var eventSource = getEventSource(e.mMessage.getSourceId());
            // Expected id equals committed id plus events already taken from this source in the
            // batch, so a second message from the same source continues the count.
            long nextEventId = eventSource.mNextEventId + eventSource.mAcceptedEventCount;
            long firstEventId = e.mMessage.getEventId();
            // lastEventId is exclusive: the message covers firstEventId up to lastEventId - 1.
            long lastEventId = firstEventId + e.mMessage.getItemCount();
            // A gap before the message is refused with error 3; the expected id goes back as text
            // so the sender can resend from there.
            if (nextEventId < firstEventId) {
                e.mSession.send(new QRPCError(e.mMessage, 3, String.valueOf(nextEventId)));
                log.warn("Invalid event [{}] from processor [{}], expect [{}]", firstEventId, e.mMessage.getSourceId(), nextEventId);
            } else if (lastEventId <= nextEventId) {
                e.mSession.send(new QRPCResult(e.mMessage, true));
                log.warn("Received ({}) duplicate events [{}], expect [{}]", e.mMessage.getItemCount(), EventIdUtils.range(e.mMessage), nextEventId);
            } else {
                // Skip the events of this message that were already accepted.
                int offset = (int)(nextEventId - firstEventId);
                int count = (int)(lastEventId - nextEventId);
                acceptedSystemEvents.add(e);
                eventSource.mAcceptedEventCount += count;
                mAcceptedEventCount += count;
                for (QEvent event : e.mMessage) {
                    if (offset > 0) {
                        --offset;
                        continue;
                    }
                    mApplication.setEventTime(now, event);
                    eventEntries.add(new EventLogEntry(now, e.mMessage.getSourceId(), event));
                }
            }
        }
    }

    /**
     * Each request is logged with source 0 if the application accepts it. A message with no
     * accepted request, including an empty one, is answered at once instead of waiting for the
     * save.
     */
    private void acceptUserEvents(long now, List<EventLogEntry> eventEntries, List<InputUserEvent> acceptedUserEvents, List<QTimerCommand> acceptedTimerCommands) {
        acceptTimerCommands(now, eventEntries, acceptedTimerCommands);
        while(!mUserEvents.isEmpty() && eventEntries.size() < MAX_ENTRIES) {
            var e = mUserEvents.poll();
            boolean accepted = false;
            int i = 0;
            for (QRequest request : e.mMessage) {
                if (mApplication.acceptsUserRequest(request)) {
                    accepted = true;
                    mApplication.setEventTime(now, request);
                    eventEntries.add(new EventLogEntry(now, 0, request));
                    ++mAcceptedEventCount;
                } else {
                    log.error("Invalid event (userId:{})", request.getUserId());
                    // Result codes follow the request's position in the message.
                    e.mResults[i] = 1;
                }
                ++i;
            }
            if (accepted) {
                acceptedUserEvents.add(e);
            } else {
                e.mSession.send(new QRPCResult(e.mMessage, e.mResults));
            }
        }
    }

    /**
     * Reads the timer queue without removing from it; the success path polls the saved timers. At
     * most MAX_ENTRIES are taken, since each call starts from an empty list.
     */
    private void acceptTimerCommands(long now, List<EventLogEntry> eventEntries, List<QTimerCommand> acceptedTimerCommands) {
        for (var timer : mTimerCommands) {
            acceptedTimerCommands.add(timer);
            ++mAcceptedEventCount;
            eventEntries.add(new EventLogEntry(now, timer));
            if (eventEntries.size() >= MAX_ENTRIES) {
                break;
            }
        }
    }

    /**
     * Per-source copy of the outer two-step scheme: a committed next id plus a count taken in the
     * in-flight batch.
     */
    private static class InnerEventSource {
        private long mNextEventId;
        private long mAcceptedEventCount;
        InnerEventSource(long nextEventId) {
            mNextEventId = nextEventId;
            mAcceptedEventCount = 0;
        }
    }
}

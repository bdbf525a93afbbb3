/*
 * Adapts the generic event logger application to an example setup by supplying fixed names for the
 * processor role, log database and tables, and fixed timer and snapshot intervals, and by mapping
 * numeric event types onto event classes. The base class calls createMainNode, which keeps the
 * node in mMainNode. getMainNode and createProcessorId read that field, so they need that call to
 * have happened first. main only builds the application and posts init to the Handler singleton
 * instead of calling it directly.
 */
package io.renvaza.example;

import io.renvaza.event.Command;
import io.renvaza.event.QCommand;
import io.renvaza.event.QCommandFactory;
import io.renvaza.event.QEvent;
import io.renvaza.event.QEventFactory;
import io.renvaza.event.QRequest;
import io.renvaza.event.QRequestFactory;
import io.renvaza.event.QTimerCommand;
import io.renvaza.event.Request;
import io.renvaza.eventlogger.EventLoggerApp;
import io.renvaza.node.LocalNode;
import io.renvaza.node.NodeApplication;
import io.renvaza.os.Handler;

import java.nio.charset.StandardCharsets;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The example event logger: event types -1 timer, 1 command, 2 user request, any other a plain
 * system event. Run with -Dconfig=example/config.json.
 */
public class ExampleEventLogger extends EventLoggerApp<ExampleEventLogger.Configuration> {

    private static final Logger log = LoggerFactory.getLogger(ExampleEventLogger.class);

    /**
     * Adds nothing to the base configuration; the constructor passes this class so the base class
     * has a concrete type to load.
     */
    public static class Configuration extends NodeApplication.Configuration {
    }

    /**
     * An inner, non-static class, so that its constructor can call getApplicationName on the
     * enclosing application.
     */
    private class ExampleNode extends EventLoggerNode {
        ExampleNode(int port) {
            super("local", getApplicationName(), port);
        }
    }

    private LocalNode mMainNode;

    public ExampleEventLogger() {
        super(Configuration.class);
    }

    public static void main(String[] args) {
        ExampleEventLogger app = new ExampleEventLogger();
        Handler.getInstance().post(app::init);
    }

    @Override
    protected LocalNode getMainNode() {
        return mMainNode;
    }
    @Override
    protected LocalNode createMainNode(int port) {
        mMainNode = new ExampleNode(port);
        return mMainNode;
    }

    @Override
    protected int createProcessorId() {
        // Node index 0 gives processor id 1. Before createMainNode has run, getMainNode returns
        // null and this call throws.
        return getMainNode().getIndex() + 1;
    }
    @Override
    protected int getProcessorCount() {
        return 2;
    }
    @Override
    protected String getEventProcessorName() {
        return "event-processor";
    }
    @Override
    protected String getLogDbName() {
        return "log-db";
    }
    @Override
    protected String getLogTableName() {
        return "event_log";
    }
    @Override
    protected String getSnapshotTableName() {
        return "event_snapshot";
    }
    @Override
    protected int getSnapshotInterval() {
        // The jobs test expects every snapshot time to be a multiple of this value.
        return 10000;
    }
    @Override
    protected int getTimerInterval() {
        // The jobs test expects consecutive timer times in the log to differ by exactly this
        // value.
        return 1000;
    }
    @Override
    protected void setEventTime(long time, QEvent event) {
        event.setTime(time);
    }
    @Override
    protected QTimerCommand createTimerCommand(long nextTimer) {
        return new QTimerCommand(nextTimer);
    }

    @Override
    protected boolean supportsUserRequest() {
        return true;
    }
    @Override
    protected boolean acceptsUserRequest(Request r) {
        // Zero and negative user ids are refused; the jobs test expects the request "0:nobody" to
        // be left out of the log.
        return r.getUserId() > 0;
    }

    @Override
    protected void onCommand(Command c) {
        // Every command passed in must be a QEvent, or this cast throws ClassCastException.
        QEvent command = (QEvent) c;
        // Timer ticks (every second) are commands too; only the others are logged.
        if (command.getType() != -1) {
            log.info("Command (type:{}) '{}'", command.getType(),
                    new String(command.getPayload(), StandardCharsets.UTF_8));
        }
    }

    @Override
    protected QEventFactory getEventFactory() {
        // Log replay and incoming channel batches both decode through this factory, so a stored
        // type number rebuilds the same class.
        return (type, data) -> switch (type) {
            case -1 -> new QTimerCommand(data);
            case 1 -> new QCommand(type, data);
            case 2 -> new QRequest(type, data);
            default -> new QEvent(type, data);
        };
    }
    @Override
    protected QCommandFactory getCommandFactory() {
        // Only type -1 is special here; any other type, including 2, becomes a plain QCommand.
        return (type, data) -> type == -1 ? new QTimerCommand(data) : new QCommand(type, data);
    }
    @Override
    protected QRequestFactory getRequestFactory() {
        return QRequest::new;
    }
}

/*
 * Accepts command messages of type -2, decodes them with the application's command factory, and
 * passes them to the application's current event logger. While the application has no logger yet,
 * the sender gets a QRPCError with code -1.
 */
package io.renvaza.eventlogger;

import io.renvaza.event.QCommand;
import io.renvaza.event.QCommandMessage;
import io.renvaza.qrpc.QRPCError;
import io.renvaza.qrpc.QRPCMessageFactory;
import io.renvaza.qrpc.QRPCMessageHandler;
import io.renvaza.qrpc.QRPCServerSession;
import io.renvaza.rpc.Session;

class CommandMessageHandler implements QRPCMessageHandler<QCommandMessage> {

    private final EventLoggerApp mApplication;
    private final QRPCMessageFactory<QCommand> mCommandFactory;

    CommandMessageHandler(EventLoggerApp application) {
        mApplication = application;
        // The factory is read once, so a later change to the application's command factory does
        // not reach this handler.
        mCommandFactory = application.getCommandFactory();
    }

    @Override
    public Integer getMessageType() {
        return -2;
    }
    @Override
    public QCommandMessage createMessage(byte[] buffer, int offset, int length) {
        return new QCommandMessage(buffer, offset, length, mCommandFactory);
    }
    @Override
    public void handleMessage(Session session, QCommandMessage message) {
        EventLogger logger = mApplication.getEventLogger();
        // The logger is null until initialization completes; commands arriving earlier get -1, as
        // the logger answers them before its log writer is ready.
        if (logger != null) {
            // The cast requires sessions that reach this handler to be QRPCServerSession
            // instances.
            logger.onMessage((QRPCServerSession) session, message);
        } else {
            session.send(new QRPCError(message, -1));
        }
    }
}

/*
 * Accepts event batches of message type -3, decodes each item with the application's event
 * factory, and hands the batch to the application's current event logger. While the application
 * has no logger yet, the sender gets a QRPCError with code -1 instead.
 */
package io.renvaza.eventlogger;

import io.renvaza.event.QChannelMessage;
import io.renvaza.event.QEvent;
import io.renvaza.qrpc.QRPCError;
import io.renvaza.qrpc.QRPCMessageFactory;
import io.renvaza.qrpc.QRPCMessageHandler;
import io.renvaza.qrpc.QRPCServerSession;
import io.renvaza.rpc.Session;

class ChannelMessageHandler implements QRPCMessageHandler<QChannelMessage<QEvent>> {

    private final EventLoggerApp mApplication;
    private final QRPCMessageFactory<QEvent> mEventFactory;

    ChannelMessageHandler(EventLoggerApp application) {
        mApplication = application;
        // The factory is read once, at construction, so the application must already give a usable
        // factory at that point.
        mEventFactory = application.getEventFactory();
    }

    @Override
    public Integer getMessageType() {
        return -3;
    }
    @Override
    public QChannelMessage<QEvent> createMessage(byte[] buffer, int offset, int length) {
        return new QChannelMessage<>(buffer, offset, length, mEventFactory);
    }
    @Override
    public void handleMessage(Session session, QChannelMessage<QEvent> message) {
        EventLogger logger = mApplication.getEventLogger();
        // The logger is null until initialization completes; events arriving earlier get -1, as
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

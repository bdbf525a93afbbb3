/*
 * Decodes incoming requests of message type -4 with the application's request factory and passes
 * them, with their session, to the EventLogger.
 */
package io.renvaza.eventlogger;

import io.renvaza.event.QRequest;
import io.renvaza.event.QRequestMessage;
import io.renvaza.qrpc.QRPCError;
import io.renvaza.qrpc.QRPCMessageFactory;
import io.renvaza.qrpc.QRPCMessageHandler;
import io.renvaza.qrpc.QRPCServerSession;
import io.renvaza.rpc.Session;

class RequestMessageHandler implements QRPCMessageHandler<QRequestMessage> {

    private final EventLoggerApp mApplication;
    private final QRPCMessageFactory<QRequest> mRequestFactory;

    RequestMessageHandler(EventLoggerApp application) {
        mApplication = application;
        mRequestFactory = application.getRequestFactory();
    }

    @Override
    public Integer getMessageType() {
        return -4;
    }
    @Override
    public QRequestMessage createMessage(byte[] buffer, int offset, int length) {
        // Reads the given slice of the buffer with the factory fetched once in the constructor.
        return new QRequestMessage(buffer, offset, length, mRequestFactory);
    }
    @Override
    public void handleMessage(Session session, QRequestMessage message) {
        EventLogger logger = mApplication.getEventLogger();
        // The logger is null until init finishes, so until then the client receives a QRPCError
        // with code 3.
        if (logger != null) {
            logger.onMessage((QRPCServerSession) session, message);
        } else {
            session.send(new QRPCError(message, 3));
        }
    }
}

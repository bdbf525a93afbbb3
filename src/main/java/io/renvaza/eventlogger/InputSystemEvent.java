/*
 * Holds a received channel message carrying an event, together with the server session it arrived
 * on.
 */
package io.renvaza.eventlogger;

import io.renvaza.event.QChannelMessage;
import io.renvaza.event.QEvent;
import io.renvaza.qrpc.QRPCServerSession;

class InputSystemEvent {

    final QRPCServerSession mSession;
    final QChannelMessage<QEvent> mMessage;

    InputSystemEvent(QRPCServerSession session, QChannelMessage<QEvent> message) {
        mSession = session;
        mMessage = message;
    }
}

/*
 * Holds a request message and its session, plus a result array with one byte per item in the
 * message.
 */
package io.renvaza.eventlogger;

import io.renvaza.event.QRequestMessage;
import io.renvaza.qrpc.QRPCServerSession;

class InputUserEvent {

    final QRPCServerSession mSession;
    final QRequestMessage mMessage;
    final byte[] mResults;

    InputUserEvent(QRPCServerSession session, QRequestMessage message) {
        mSession = session;
        mMessage = message;
        mResults = new byte[message.getItemCount()];
    }
}

/*
 * Holds a received command message together with the server session it arrived on.
 */
package io.renvaza.eventlogger;

import io.renvaza.event.QCommandMessage;
import io.renvaza.qrpc.QRPCServerSession;

class InputCommand {

    final QRPCServerSession mSession;
    final QCommandMessage mMessage;

    InputCommand(QRPCServerSession session, QCommandMessage message) {
        mSession = session;
        mMessage = message;
    }
}

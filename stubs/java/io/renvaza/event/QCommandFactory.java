// Replacement of the framework's QCommandFactory (not available): decodes one QCommand from (type, bytes).
package io.renvaza.event;

import io.renvaza.qrpc.QRPCMessageFactory;

public interface QCommandFactory extends QRPCMessageFactory<QCommand> {
}

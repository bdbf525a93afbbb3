// Replacement of the framework's QEventFactory (not available): decodes one QEvent from (type, bytes).
package io.renvaza.event;

import io.renvaza.qrpc.QRPCMessageFactory;

public interface QEventFactory extends QRPCMessageFactory<QEvent> {
}

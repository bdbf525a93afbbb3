// Replacement of the framework's QRequestFactory (not available): decodes one QRequest from (type, bytes).
package io.renvaza.event;

import io.renvaza.qrpc.QRPCMessageFactory;

public interface QRequestFactory extends QRPCMessageFactory<QRequest> {
}

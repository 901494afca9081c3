/*
 * Offers one preferred protocol, version 1.0, in a new immutable single-element list on each call.
 */
package com.hp.autopassj.cp;

import java.util.Collection;
import java.util.Collections;

public class CommunicationProtocolFactory {

    public static Collection<CommunicationProtocol> getPreferredCommunicationProtocols() {
        return Collections.singletonList(new CommunicationProtocol("1.0"));
    }
}

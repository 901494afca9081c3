/*
 * Life cycle of a buffer: init from a configuration, then stop.
 */
package com.hp.autopassj.core.connector.buffer;

import com.hp.autopassj.core.connector.config.ConnectorConfiguration;

public interface APConnectorBuffer {

    void init(ConnectorConfiguration connectorConfiguration);

    void stop();
}

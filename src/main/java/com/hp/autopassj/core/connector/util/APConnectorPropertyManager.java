/*
 * Exposes the configuration's usage switch, which decides whether usage files are rolled and sent.
 */
package com.hp.autopassj.core.connector.util;

import com.hp.autopassj.core.connector.config.ConnectorConfiguration;

public class APConnectorPropertyManager {

    public static boolean isSwitchFlag() {
        return ConnectorConfiguration.getInstance().isConnectorUsageSwitch();
    }
}

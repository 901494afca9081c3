/*
 * Discovery callbacks, which HUBManager calls as discoveryStart, at most one discovered, then
 * discoveryEnd.
 */
package com.hp.autopassj.common.communicator;

import com.hp.autopassj.bean.AutopassServer;

public interface DiscoverListener {

    void discovered(DiscoveredServer argDiscoveredServer, AutopassServer argServer);

    void discoveryStart();

    void discoveryEnd();
}

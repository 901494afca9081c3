/*
 * Holds the process-wide hub URL and, when discovery is on, checks the hub before keeping it. init
 * copies the URL from the configuration, then, if both CoreClient.masterFlagForAutoDiscovery and
 * the configuration's autodiscovery flag are true, reads the first line of hubUrl + "/version" and
 * hands a UsageHUBServer to a DiscoverListnerForUsageHub. If the listener ends with no host name,
 * the URL is cleared to null. XMLBufferFileReader reads getHubUrl on every post.
 */
package com.hp.autopassj.core.autodiscover;

import com.hp.autopassj.bean.UsageHUBServer;
import com.hp.autopassj.bean.Version;
import com.hp.autopassj.common.communicator.DiscoveredUsageHUBServer;
import com.hp.autopassj.core.connector.clients.CoreClient;
import com.hp.autopassj.core.connector.config.ConnectorConfiguration;
import com.hp.autopassj.services.logger.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;

public class HUBManager {

    private static final HUBManager INSTANCE = new HUBManager();
    private static final Logger LOG = Logger.getLogger(HUBManager.class.getName());

    /**
     * volatile because init writes it under the lock while getHubUrl reads it without one.
     */
    private volatile String hubUrl;

    private HUBManager() {
    }

    public static HUBManager getInstance() {
        return INSTANCE;
    }

    public synchronized void init(ConnectorConfiguration connectorConfiguration) {
        hubUrl = connectorConfiguration.getUsageHubUrl();
        if (CoreClient.masterFlagForAutoDiscovery && connectorConfiguration.isAutoDiscovery()) {
            DiscoverListnerForUsageHub listener = new DiscoverListnerForUsageHub();
            listener.discoveryStart();
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(new URL(hubUrl + "/version").openStream()))) {
                UsageHUBServer server = new UsageHUBServer();
                server.setHostName(new URL(hubUrl).getHost());
                server.setVersion(new Version(reader.readLine()));
                listener.discovered(new DiscoveredUsageHUBServer(), server);
            } catch (IOException e) {
                LOG.info("HUBManager.init", "No version from " + hubUrl + ": " + e);
            }
            listener.discoveryEnd();
            if (listener.getHubServer().getHostName() == null) {
                LOG.info("HUBManager.init", "No supported Usage HUB at " + hubUrl);
                // With the URL null, later posts fail inside XMLBufferFileReader's own catch and
                // leave their buffer files in place.
                hubUrl = null;
            }
        }
    }

    public String getHubUrl() {
        return hubUrl;
    }
}

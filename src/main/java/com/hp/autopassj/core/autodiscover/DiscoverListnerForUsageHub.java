/*
 * Gathers usage hub servers reported during discovery, keeping one with a compatible protocol as
 * the hub and recording the others. discovered passes only hub pairs on to discoverUsageHub, which
 * checks each server once against the preferred communication protocols. discoveryStart and
 * discoveryEnd toggle the flag that isDiscovering reads.
 */
package com.hp.autopassj.core.autodiscover;

import com.hp.autopassj.bean.AutopassServer;
import com.hp.autopassj.bean.UsageHUBServer;
import com.hp.autopassj.common.communicator.DiscoverListener;
import com.hp.autopassj.common.communicator.DiscoveredServer;
import com.hp.autopassj.common.communicator.DiscoveredUsageHUBServer;
import com.hp.autopassj.common.message.MessageImpl;
import com.hp.autopassj.common.util.ClientProperties;
import com.hp.autopassj.cp.CommunicationProtocol;
import com.hp.autopassj.cp.CommunicationProtocolFactory;
import com.hp.autopassj.services.logger.Logger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.concurrent.ArrayBlockingQueue;

public class DiscoverListnerForUsageHub implements DiscoverListener {
    private static Logger LOG = Logger.getLogger(DiscoverListnerForUsageHub.class.getName());
    private static MessageImpl MESSAGES = new MessageImpl();

    /**
     * Servers already seen, compared by equals, so a repeated report is ignored even when handling
     * it the first time threw.
     */
    private ArrayList<UsageHUBServer> duplicatecheckList = new ArrayList<UsageHUBServer>();

    private ArrayList<UsageHUBServer> m_fullServerList = new ArrayList<UsageHUBServer>();
    private UsageHUBServer m_hubServer = new UsageHUBServer();
    /**
     * Bounded to 50 entries. An add beyond that throws, and the catch in discoverUsageHub logs it
     * after the server has already joined the full list.
     */
    private ArrayBlockingQueue<UsageHUBServer> m_discoveredList = new ArrayBlockingQueue<UsageHUBServer>(50);
    /**
     * Volatile so that a thread polling isDiscovering sees the value set by discoveryStart or
     * discoveryEnd on another thread.
     */
    private volatile boolean isDiscovering = false;
    private Collection<CommunicationProtocol> communicationProtocolList = CommunicationProtocolFactory.getPreferredCommunicationProtocols();

    public void discovered(DiscoveredServer argDiscoveredServer, AutopassServer argServer) {

        if ((argDiscoveredServer instanceof DiscoveredUsageHUBServer)
                && (argServer instanceof UsageHUBServer)) {
            discoverUsageHub(((DiscoveredUsageHUBServer) argDiscoveredServer),
                    ((UsageHUBServer) argServer));
        }

    }

    @Override
    public void discoveryStart() {
        isDiscovering = true;
    }

    @Override
    public void discoveryEnd() {
        isDiscovering = false;
    }

    public void discoverUsageHub(DiscoveredUsageHUBServer argDiscoveredUsageHub,
                                 UsageHUBServer argUsageHUBServer) {
        if (!duplicatecheckList.contains(argUsageHUBServer)) {
            duplicatecheckList.add(argUsageHUBServer);

            try {

                boolean notValidProtocol = true;

                for (CommunicationProtocol eachCPSupport : communicationProtocolList) {

                    // The first preferred protocol compatible with the server's protocol version
                    // makes that server the hub. A null version from getVersion raises an
                    // exception, which the catch below logs.
                    if (eachCPSupport.isCompatible(argUsageHUBServer.getVersion().getCommunicationProtocolVersion()) == true) {
                        /* Valid communication protocol */
                        notValidProtocol = false;

                        /* Store the HUB server to connector module. */
                        m_hubServer = argUsageHUBServer;
                        // Returning here keeps the compatible server out of both the full list and
                        // the queue, so only servers marked unsupported reach them.
                        return;
                    }
                }

                if (notValidProtocol == true) {
                    argUsageHUBServer.setStatus(AutopassServer.Status.UNSUPPORTED);
                }
                // A server whose host name matches this client's own address is marked but never
                // listed or queued.
                if (!ClientProperties.sameIPInThisClientIPAddressString(argUsageHUBServer.getHostName())) {
                    m_fullServerList.add(argUsageHUBServer);
                    m_discoveredList.add(argUsageHUBServer);
                }


            } catch (Exception e) {
                LOG.info("MessageListenerImpl.message()",
                        MESSAGES.getMessage("exception.discovered.invalid.license.seerver")
                                + e.toString());
            }
        }
    }


    public boolean isDiscovering() {
        return isDiscovering;
    }

    public ArrayList<UsageHUBServer> getDiscoveredServerList() {
        return m_fullServerList;
    }

    public UsageHUBServer getDiscoveredHUBServer() {
        // Throws IndexOutOfBoundsException when no server has been listed yet.
        return m_fullServerList.get(0);
    }

    public UsageHUBServer getHubServer() {
        return m_hubServer;
    }

}

/*
 * Routes lifecycle and usage events from the AutopassJ core into the connector's buffer and queue,
 * and configures the connector from a Properties object. init should run first: it fills the
 * ConnectorConfiguration from the properties and only then hands it to the buffer and the hub
 * manager. notifyAutopassEvent handles the instance initialisation event at once through the XML
 * buffer writer and reader, and queues the other events. flush and autopassExitFlush push buffered
 * data out.
 */
package com.hp.autopassj.core.connector.clients;

import com.hp.autopassj.core.AutopassJ;
import com.hp.autopassj.core.autodiscover.HUBManager;
import com.hp.autopassj.core.connector.AutopassJCoreConnector;
import com.hp.autopassj.core.connector.buffer.APConnectorBuffer;
import com.hp.autopassj.core.connector.buffer.APConnectorXMLBuffer;
import com.hp.autopassj.core.connector.buffer.scheduler.XMLBufferFileReader;
import com.hp.autopassj.core.connector.buffer.scheduler.XMLBufferFileWriter;
import com.hp.autopassj.core.connector.config.ConnectorConfiguration;
import com.hp.autopassj.core.connector.util.APConnectorPropertyManager;
import com.hp.autopassj.core.connector.util.APConnectorQueue;
import com.hp.autopassj.core.connector.util.AutopassInstanceManager;
import com.hp.autopassj.core.events.AutopassEvent;
import com.hp.autopassj.core.events.AutopassEventListener;
import com.hp.autopassj.core.events.EventType;
import com.hp.autopassj.core.events.LifeCycleEvent;
import com.hp.autopassj.core.external.AutopassJCoreExternal;
import com.hp.autopassj.core.license.Lock;
import com.hp.autopassj.services.logger.Logger;

import java.util.Properties;
import java.util.Set;

/*
    Entry point for autopass connector module requests.
 */
public class CoreClient implements AutopassEventListener, AutopassJCoreExternal, AutopassJCoreConnector {

    /**
     * The configuration, buffer and hub manager all come from getInstance calls, and init writes
     * the properties into this configuration before passing it on.
     */
    private final ConnectorConfiguration connectorConfiguration = ConnectorConfiguration.getInstance();
    private final APConnectorBuffer buffer = APConnectorXMLBuffer.getInstance();
    private final HUBManager hubManager = HUBManager.getInstance();
    /**
     * Read by notifyAutopassEvent on every event. While it is false, usage-type events are dropped
     * instead of queued, and other events are unaffected.
     */
    public static boolean masterFlagForUsageCollection = true;
    public static boolean masterFlagForAutoDiscovery = false;
    private static final Logger LOG = Logger.getLogger(CoreClient.class.getName());

    /*
       Currently not implemented.
    */
    public void load() {
    }

    /*
      Currently not implemented.
    */
    public void start() {
    }

    /*
       Shutdown the connector module by stopping the buffer.
    */
    public void stop() {
        buffer.stop();
    }


    /*
       The APPasJ will issue the notification here, it is expected that APConnector will not do heavy lifting here,
       the main aim is to hand over the object ASAP to Buffer frame.
    */
    public void notifyAutopassEvent(AutopassEvent anAutopassEvent) {
        // Instance initialisation is handled synchronously instead of queued. The writer records
        // the event and flushes, then the reader processes the product and feature buffers.
        if (anAutopassEvent.getEventType() == EventType.AUTOPASS_INST_INIT) {
            XMLBufferFileWriter.getInstance().handleAutopassInstInitEvent((LifeCycleEvent)anAutopassEvent);
            XMLBufferFileWriter.getInstance().processFlush();
            XMLBufferFileReader.getInstance().processProductBuffer();
            XMLBufferFileReader.getInstance().processFeatureInfoBuffer();
            // The feature usage roller runs only when the reader reports that data must be sent to
            // the hub.
            if(XMLBufferFileReader.getInstance().isSendToHubRequired()){
                XMLBufferFileReader.getInstance().processFeatureUsageInfoRoller();
            }
        } else if (isUsageEvent(anAutopassEvent.getEventType()) == true
                && masterFlagForUsageCollection == true) {

            // A usage event gets here only while masterFlagForUsageCollection is true. Otherwise
            // it matches neither branch and is discarded.
            APConnectorQueue.queueEvent(anAutopassEvent);
            LOG.debug("Queue Size : ", Integer.toString(APConnectorQueue.getQueueSize()));
        } else if (isUsageEvent(anAutopassEvent.getEventType()) == false) {
            APConnectorQueue.queueEvent(anAutopassEvent);
        }
        shouldUsageDataBeSent();
    }

    private boolean shouldUsageDataBeSent() {
        if (APConnectorPropertyManager.isSwitchFlag() == true) {
            return true;
        }
        return false;
    }

    /**
     * Counts consumption, overage, capacity, tracker and custom events as usage. Any other type
     * returns false, so notifyAutopassEvent queues it whatever the master flag says. A null event
     * type makes the switch throw NullPointerException.
     */
    private boolean isUsageEvent(EventType eventType) {

        switch (eventType) {
            case INSUFFICIENT_CAPACITY:
            case USAGE_EVENT:
            case OVERAGE_EVENT:
            case VUD_CONSUMPTION:
            case VUD_CYCLE_END:
            case VUD_PEAK_CONSUMPTION:
            case CONSUMABLE_CONSUMPTION:
            case TRACKER_CONSUMPTION:
            case CUSTOM:
                return true;
        }

        return false;
    }

    @Override
    public void init(Properties properties) {
        // The configuration is filled first so that the buffer and hub manager receive the
        // configured values and not whatever the object held before.
        initConnectorConfiguration(properties);

        //initialize buffer
        buffer.init(connectorConfiguration);

        //Init HubManager
        hubManager.init(connectorConfiguration);
    }

    @Override
    public void flush() {
        // The writer is flushed first and the reader second. An exception from either is logged at
        // info level and swallowed, so callers never see a flush failure.
        try {
            LOG.trace("CoreClient.flush", "Flushing Buffer");
            XMLBufferFileWriter.getInstance().processFlush();
            XMLBufferFileReader.getInstance().processFlush();
        } catch (Exception e) {
            LOG.info("CoreClient.flush", "Connector could not flush Buffer, The detected product and license might not be sent to HUB");
        }
    }

    //For cleaning up the cached EventObjects during Autopass Exit
    @Override
    public void autopassExitFlush() {
        // Unlike flush, only the writer is flushed on exit, and the reader is not asked to process
        // anything.
        try {
            LOG.trace("CoreClient.flush", "Flushing Buffer");
            XMLBufferFileWriter.getInstance().processFlush();
        } catch (Exception e) {
            LOG.info("CoreClient.autopassExitFlush", "Connector could not flush Buffer, The detected product and license might not be sent to HUB");
        }
    }

    /**
     * Each setter is called only when its key is present, so absent keys keep the configuration's
     * existing values. Numeric values go through Integer.valueOf, so non-numeric text throws
     * NumberFormatException out of init before the buffer and hub manager are initialised.
     */
    private void initConnectorConfiguration(Properties properties) {
        String usageHubUrl = properties.getProperty("autopassj.usage.hub.url");
        String usageHubUserName = properties.getProperty("autopassj.usage.hub.username");
        String usageHubPassword = properties.getProperty("autopassj.usage.hub.password");
        String connectorDataDirectory = properties.getProperty("autopassj.connector.data.directory");
        String connectorSchedulerSendToHubTimePeriod = properties.getProperty("autopassj.connector.scheduler.post.to.server.time.period.mins");
        String connectorSchedulerAnalyticsFrequencyInMins = properties.getProperty("autopassj.connector.scheduler.analytics.frequency.in.mins");
        String autopassjDataDirectory = properties.getProperty("autopassj.data.dir");
        String autopassjConnectorUsageSwitch = properties.getProperty("autopassj.connector.usage.analytics.switch.flag");
        String autopassjRequestOrigin = properties.getProperty("autopassj.connector.request.origin");
        String autopassjEventQueueSize = properties.getProperty("autopassj.connector.event.queue.size");
        String autopassjAutoDiscover = properties.getProperty("autopassj.connector.hub.autodiscovery");
        String connectorUsageHistoryHours = properties.getProperty("autopassj.connector.usage.history.time.period.in.hours");
        String connectorFeatureCacheUpdateHours = properties.getProperty("autopassj.connector.feature.cache.update.duration.in.hours");

        // An empty origin string is ignored like a missing one, whereas an empty hub URL, user
        // name or password below is applied as given.
        if (autopassjRequestOrigin != null && !autopassjRequestOrigin.isEmpty()) {
            connectorConfiguration.setConnectorRequestOrigin(autopassjRequestOrigin);
        }
        // Boolean.valueOf gives true only for "true" in any letter case, so a value such as "yes"
        // turns the switch off.
        if (autopassjConnectorUsageSwitch != null) {
            connectorConfiguration.setConnectorUsageSwitch(Boolean.valueOf(autopassjConnectorUsageSwitch));
        }
        if (usageHubUrl != null) {
            connectorConfiguration.setUsageHubUrl(usageHubUrl);
        }
        if (usageHubUserName != null) {
            connectorConfiguration.setUsageHubUserName(usageHubUserName);
        }
        if (usageHubPassword != null) {
            connectorConfiguration.setUsageHubPassword(usageHubPassword);
        }
        // The connector directory is used when it has non-blank content. For example, "  " trims
        // to empty and falls back to autopassj.data.dir, which may itself be null.
        if (connectorDataDirectory != null && connectorDataDirectory.trim().length() > 0) {
            connectorConfiguration.setDataDirectory(connectorDataDirectory);
        } else {
            connectorConfiguration.setDataDirectory(autopassjDataDirectory);
        }
        if (connectorSchedulerSendToHubTimePeriod != null) {
            connectorConfiguration.setSchedulerSendToHubTimePeriodInMins(Integer.valueOf(connectorSchedulerSendToHubTimePeriod));
        }
        if (connectorSchedulerAnalyticsFrequencyInMins != null) {
            connectorConfiguration.setSchedulerAnalyticsFrequencyInMins(Integer.valueOf(connectorSchedulerAnalyticsFrequencyInMins));
        }
        // Queue size and usage history are applied only when positive, so "0" or "-5" leaves the
        // previous values. Each string is parsed twice, once for the test and once for the setter.
        if (autopassjEventQueueSize != null && Integer.valueOf(autopassjEventQueueSize) > 0) {
            connectorConfiguration.setQueueSize(Integer.valueOf(autopassjEventQueueSize));
        }
        if (connectorUsageHistoryHours != null && Integer.valueOf(connectorUsageHistoryHours) > 0) {
            connectorConfiguration.setConnectorUsageHistoryHours(Integer.valueOf(connectorUsageHistoryHours));
        }
        // As with the usage switch, any non-empty value other than "true" disables auto-discovery.
        if (autopassjAutoDiscover != null && !autopassjAutoDiscover.isEmpty()) {
            connectorConfiguration.setAutoDiscovery(Boolean.valueOf(autopassjAutoDiscover));
        }
        if (connectorFeatureCacheUpdateHours != null) {
            // There is no range check here, unlike queue size, so zero or negative hours are
            // passed on as given.
            connectorConfiguration.setFeatureCacheUpdateTimeInHours(Integer.valueOf(connectorFeatureCacheUpdateHours));
        }
    }


    public ConnectorConfiguration getConnectorConfiguration() {
        return connectorConfiguration;
    }

    public Set<Lock> getLocks(AutopassJ argAutopassJ) {
        // Lock lookup is left entirely to AutopassInstanceManager for the given AutopassJ
        // instance.
        return AutopassInstanceManager.getInstance().getLocks(argAutopassJ);
    }

}

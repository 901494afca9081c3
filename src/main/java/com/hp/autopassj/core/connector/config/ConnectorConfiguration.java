/*
 * Holds the process-wide connector settings in one mutable instance, which the hub manager,
 * buffer, queue and file reader and writer all read through getInstance. The defaults are request
 * origin "connector", usage switch on, send period 60 minutes, write period 15 minutes, queue size
 * 1000 and autodiscovery off. Hub URL, credentials and data directory start null. Setters do no
 * checking, so a zero period is rejected only when APConnectorXMLBuffer schedules it.
 */
package com.hp.autopassj.core.connector.config;

public class ConnectorConfiguration {

    private static final ConnectorConfiguration INSTANCE = new ConnectorConfiguration();

    /**
     * Sent as the RequestOrigin header on every post to the hub.
     */
    private String connectorRequestOrigin = "connector";
    /**
     * Read through APConnectorPropertyManager; when it is false, usage files are neither rolled
     * nor sent.
     */
    private boolean connectorUsageSwitch = true;
    /**
     * Base URL with no trailing path; "/version", "/product", "/featureinfo" and "/featureusage"
     * are appended to it.
     */
    private String usageHubUrl;
    /**
     * When it is non-null, posts carry Basic authorization built from it and the password.
     */
    private String usageHubUserName;
    private String usageHubPassword;
    /**
     * Directory of the buffer files; when it is null, the files resolve against the working
     * directory.
     */
    private String dataDirectory;
    /**
     * Minutes between posting runs, and also the delay before the first one.
     */
    private int schedulerSendToHubTimePeriodInMins = 60;
    /**
     * Minutes between moves of queued events into files, and also the delay before the first one.
     */
    private int schedulerAnalyticsFrequencyInMins = 15;
    /**
     * Upper bound on events waiting in APConnectorQueue, reread on every add; with 0, every event
     * is dropped.
     */
    private int queueSize = 1000;
    private int connectorUsageHistoryHours = 24;
    /**
     * Discovery also needs CoreClient.masterFlagForAutoDiscovery to be true.
     */
    private boolean autoDiscovery = false;
    private int featureCacheUpdateTimeInHours = 24;

    private ConnectorConfiguration() {
    }

    public static ConnectorConfiguration getInstance() {
        return INSTANCE;
    }

    public String getConnectorRequestOrigin() {
        return connectorRequestOrigin;
    }

    public void setConnectorRequestOrigin(String connectorRequestOrigin) {
        this.connectorRequestOrigin = connectorRequestOrigin;
    }

    public boolean isConnectorUsageSwitch() {
        return connectorUsageSwitch;
    }

    public void setConnectorUsageSwitch(boolean connectorUsageSwitch) {
        this.connectorUsageSwitch = connectorUsageSwitch;
    }

    public String getUsageHubUrl() {
        return usageHubUrl;
    }

    public void setUsageHubUrl(String usageHubUrl) {
        this.usageHubUrl = usageHubUrl;
    }

    public String getUsageHubUserName() {
        return usageHubUserName;
    }

    public void setUsageHubUserName(String usageHubUserName) {
        this.usageHubUserName = usageHubUserName;
    }

    public String getUsageHubPassword() {
        return usageHubPassword;
    }

    public void setUsageHubPassword(String usageHubPassword) {
        this.usageHubPassword = usageHubPassword;
    }

    public String getDataDirectory() {
        return dataDirectory;
    }

    public void setDataDirectory(String dataDirectory) {
        this.dataDirectory = dataDirectory;
    }

    public int getSchedulerSendToHubTimePeriodInMins() {
        return schedulerSendToHubTimePeriodInMins;
    }

    public void setSchedulerSendToHubTimePeriodInMins(int schedulerSendToHubTimePeriodInMins) {
        this.schedulerSendToHubTimePeriodInMins = schedulerSendToHubTimePeriodInMins;
    }

    public int getSchedulerAnalyticsFrequencyInMins() {
        return schedulerAnalyticsFrequencyInMins;
    }

    public void setSchedulerAnalyticsFrequencyInMins(int schedulerAnalyticsFrequencyInMins) {
        this.schedulerAnalyticsFrequencyInMins = schedulerAnalyticsFrequencyInMins;
    }

    public int getQueueSize() {
        return queueSize;
    }

    public void setQueueSize(int queueSize) {
        this.queueSize = queueSize;
    }

    public void setConnectorUsageHistoryHours(int connectorUsageHistoryHours) {
        this.connectorUsageHistoryHours = connectorUsageHistoryHours;
    }

    public boolean isAutoDiscovery() {
        return autoDiscovery;
    }

    public void setAutoDiscovery(boolean autoDiscovery) {
        this.autoDiscovery = autoDiscovery;
    }

    public void setFeatureCacheUpdateTimeInHours(int featureCacheUpdateTimeInHours) {
        this.featureCacheUpdateTimeInHours = featureCacheUpdateTimeInHours;
    }
}

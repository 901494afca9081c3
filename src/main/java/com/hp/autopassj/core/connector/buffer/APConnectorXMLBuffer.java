/*
 * Runs the two periodic jobs of the file buffer on one scheduler thread, so a file write and a
 * post never overlap. The writer moves queued events into files, and the reader posts those files
 * to the hub. init may be called again, because it stops the previous scheduler before it starts a
 * new one.
 */
package com.hp.autopassj.core.connector.buffer;

import com.hp.autopassj.core.connector.buffer.scheduler.XMLBufferFileReader;
import com.hp.autopassj.core.connector.buffer.scheduler.XMLBufferFileWriter;
import com.hp.autopassj.core.connector.config.ConnectorConfiguration;

import java.io.File;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class APConnectorXMLBuffer implements APConnectorBuffer {

    private static final APConnectorXMLBuffer INSTANCE = new APConnectorXMLBuffer();

    private ScheduledExecutorService scheduler;

    private APConnectorXMLBuffer() {
    }

    public static APConnectorXMLBuffer getInstance() {
        return INSTANCE;
    }

    @Override
    public synchronized void init(ConnectorConfiguration connectorConfiguration) {
        if (connectorConfiguration.getDataDirectory() != null) {
            // Creates missing parent directories too; a failure is not reported, and later writes
            // then fail and only log.
            new File(connectorConfiguration.getDataDirectory()).mkdirs();
        }
        // shutdown lets a running task finish and, by default, cancels the periodic repeats of the
        // old scheduler.
        stop();
        scheduler = Executors.newSingleThreadScheduledExecutor();
        int write = connectorConfiguration.getSchedulerAnalyticsFrequencyInMins();
        int send = connectorConfiguration.getSchedulerSendToHubTimePeriodInMins();
        // The first run comes one period after init, not at once: with the defaults 15 and 60 the
        // writer runs at minutes 15, 30, … and the reader at 60, 120, …; a period of zero or less
        // makes scheduleAtFixedRate throw IllegalArgumentException.
        scheduler.scheduleAtFixedRate(XMLBufferFileWriter.getInstance()::processFlush, write, write, TimeUnit.MINUTES);
        scheduler.scheduleAtFixedRate(XMLBufferFileReader.getInstance()::processFlush, send, send, TimeUnit.MINUTES);
    }

    @Override
    public synchronized void stop() {
        if (scheduler != null) {
            scheduler.shutdown();
        }
    }
}

/*
 * Turns connector events into XML text in files under the configured data directory. An
 * instance-init event records its locks in AutopassInstanceManager and replaces product.xml with
 * one product element. processFlush drains APConnectorQueue and appends one line per event,
 * FEATURE_INFO to featureinfo.xml and every other type to featureusage.xml. bufferFile is the
 * shared path rule that XMLBufferFileReader also uses.
 */
package com.hp.autopassj.core.connector.buffer.scheduler;

import com.hp.autopassj.core.connector.config.ConnectorConfiguration;
import com.hp.autopassj.core.connector.util.APConnectorQueue;
import com.hp.autopassj.core.connector.util.AutopassInstanceManager;
import com.hp.autopassj.core.events.AutopassEvent;
import com.hp.autopassj.core.events.EventType;
import com.hp.autopassj.core.events.LifeCycleEvent;
import com.hp.autopassj.core.license.Lock;
import com.hp.autopassj.services.logger.Logger;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.OpenOption;
import java.nio.file.StandardOpenOption;

public class XMLBufferFileWriter {

    private static final XMLBufferFileWriter INSTANCE = new XMLBufferFileWriter();
    private static final Logger LOG = Logger.getLogger(XMLBufferFileWriter.class.getName());

    private XMLBufferFileWriter() {
    }

    public static XMLBufferFileWriter getInstance() {
        return INSTANCE;
    }

    /**
     * The data directory is read on every call; when it is null, the name resolves against the
     * working directory.
     */
    static File bufferFile(String name) {
        return new File(ConnectorConfiguration.getInstance().getDataDirectory(), name);
    }

    public synchronized void handleAutopassInstInitEvent(LifeCycleEvent event) {
        AutopassInstanceManager.getInstance().addInstance(event.getAutopassJ(), event.getLocks());
        // Values are inserted as they are: id p with lock host gives <product
        // id="p"><lock>host</lock></product>.
        StringBuilder xml = new StringBuilder("<product id=\"" + event.getAutopassJ().getProductId() + "\">");
        for (Lock lock : event.getLocks()) {
            xml.append("<lock>").append(lock.getLockCode()).append("</lock>");
        }
        // With no open options, Files.write creates or truncates the file, so each instance init
        // replaces the previous product.
        write("product.xml", xml.append("</product>").toString());
    }

    public synchronized void processFlush() {
        AutopassEvent event;
        // Polls until the queue is empty, which includes events added while it drains.
        while ((event = APConnectorQueue.pollEvent()) != null) {
            String name = event.getEventType() == EventType.FEATURE_INFO ? "featureinfo.xml" : "featureusage.xml";
            write(name, "<event type=\"" + event.getEventType() + "\" feature=\"" + event.getFeatureId() + "\"/>\n",
                    StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        }
    }

    private void write(String name, String text, OpenOption... options) {
        try {
            Files.write(bufferFile(name).toPath(), text.getBytes(StandardCharsets.UTF_8), options);
        } catch (IOException e) {
            LOG.info("XMLBufferFileWriter.write", "Could not write " + name + ": " + e);
        }
    }
}

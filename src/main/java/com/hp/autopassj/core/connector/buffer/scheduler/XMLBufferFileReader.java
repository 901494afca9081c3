/*
 * Posts the buffer files in the data directory to the hub and deletes each one only after an HTTP
 * 200. processFlush sends product.xml and featureinfo.xml, then, when the usage switch is on,
 * renames featureusage.xml to featureusage.rolled.xml and sends that. A rolled file left by a
 * failed send is not replaced, so new usage keeps collecting in featureusage.xml until the rolled
 * file goes out. Public methods synchronize on the single instance, so a scheduled run and a
 * direct call do not interleave.
 */
package com.hp.autopassj.core.connector.buffer.scheduler;

import com.hp.autopassj.core.autodiscover.HUBManager;
import com.hp.autopassj.core.connector.config.ConnectorConfiguration;
import com.hp.autopassj.core.connector.util.APConnectorPropertyManager;
import com.hp.autopassj.services.logger.Logger;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;

public class XMLBufferFileReader {

    private static final XMLBufferFileReader INSTANCE = new XMLBufferFileReader();
    private static final Logger LOG = Logger.getLogger(XMLBufferFileReader.class.getName());

    private XMLBufferFileReader() {
    }

    public static XMLBufferFileReader getInstance() {
        return INSTANCE;
    }

    public synchronized void processProductBuffer() {
        send("product.xml", "/product");
    }

    public synchronized void processFeatureInfoBuffer() {
        send("featureinfo.xml", "/featureinfo");
    }

    /**
     * Reads the configuration's usage switch on every call, so a change takes effect at the next
     * flush.
     */
    public synchronized boolean isSendToHubRequired() {
        return APConnectorPropertyManager.isSwitchFlag();
    }

    public synchronized void processFeatureUsageInfoRoller() {
        File rolled = XMLBufferFileWriter.bufferFile("featureusage.rolled.xml");
        // Rolls only when no rolled file is waiting; when featureusage.xml is missing, renameTo
        // returns false without an error and send then finds nothing.
        if (!rolled.exists()) {
            XMLBufferFileWriter.bufferFile("featureusage.xml").renameTo(rolled);
        }
        send("featureusage.rolled.xml", "/featureusage");
    }

    public synchronized void processFlush() {
        processProductBuffer();
        processFeatureInfoBuffer();
        if (isSendToHubRequired()) {
            processFeatureUsageInfoRoller();
        }
    }

    private void send(String name, String path) {
        File file = XMLBufferFileWriter.bufferFile(name);
        // A missing file means there is nothing to send, and no request is made.
        if (!file.exists()) {
            return;
        }
        try {
            ConnectorConfiguration configuration = ConnectorConfiguration.getInstance();
            // With a null hub URL the text becomes "null/product", which throws
            // MalformedURLException and is caught below.
            HttpURLConnection connection = (HttpURLConnection) new URL(HUBManager.getInstance().getHubUrl() + path).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("RequestOrigin", configuration.getConnectorRequestOrigin());
            if (configuration.getUsageHubUserName() != null) {
                // Credentials are sent only when a user name is set: user u with password p is
                // sent as "Basic " plus the Base64 of "u:p".
                String credentials = configuration.getUsageHubUserName() + ":" + configuration.getUsageHubPassword();
                connection.setRequestProperty("Authorization",
                        "Basic " + Base64.getEncoder().encodeToString(credentials.getBytes(StandardCharsets.UTF_8)));
            }
            connection.getOutputStream().write(Files.readAllBytes(file.toPath()));
            // Any answer other than 200, including 201, counts as a failure and keeps the file for
            // the next flush.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("Usage HUB answered " + connection.getResponseCode());
            }
            Files.delete(file.toPath());
        } catch (Exception e) {
            LOG.info("XMLBufferFileReader.send", "Could not send " + name + ": " + e);
        }
    }
}

/*
 * Bounded, process-wide event queue between event producers and XMLBufferFileWriter.processFlush,
 * which drains it through pollEvent.
 */
package com.hp.autopassj.core.connector.util;

import com.hp.autopassj.core.connector.config.ConnectorConfiguration;
import com.hp.autopassj.core.events.AutopassEvent;
import com.hp.autopassj.services.logger.Logger;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class APConnectorQueue {

    private static final Logger LOG = Logger.getLogger(APConnectorQueue.class.getName());
    private static final Queue<AutopassEvent> QUEUE = new ConcurrentLinkedQueue<AutopassEvent>();

    /**
     * Synchronized so the size check and the add happen as one step; with size 9 and nine events
     * waiting, a tenth is dropped and logged. The bound is reread on every call.
     */
    public static synchronized void queueEvent(AutopassEvent event) {
        if (QUEUE.size() < ConnectorConfiguration.getInstance().getQueueSize()) {
            QUEUE.add(event);
        } else {
            LOG.info("APConnectorQueue.queueEvent", "Queue is full, event dropped: " + event.getEventType());
        }
    }

    public static int getQueueSize() {
        return QUEUE.size();
    }

    public static AutopassEvent pollEvent() {
        return QUEUE.poll();
    }
}

/*
 * Event about a product instance that carries the instance and its locks instead of a feature id;
 * XMLBufferFileWriter.handleAutopassInstInitEvent reads both to register the instance and write
 * product.xml.
 */
package com.hp.autopassj.core.events;

import com.hp.autopassj.core.AutopassJ;
import com.hp.autopassj.core.license.Lock;

import java.util.Set;

public class LifeCycleEvent extends AutopassEvent {

    private final AutopassJ autopassJ;
    private final Set<Lock> locks;

    public LifeCycleEvent(EventType eventType, AutopassJ autopassJ, Set<Lock> locks) {
        // No feature id is passed, so getFeatureId returns null.
        super(eventType, null);
        this.autopassJ = autopassJ;
        this.locks = locks;
    }

    public AutopassJ getAutopassJ() {
        return autopassJ;
    }

    public Set<Lock> getLocks() {
        return locks;
    }
}

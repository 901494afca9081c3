/*
 * Immutable event made of a type and the feature id it refers to; the id may be null, as in
 * LifeCycleEvent.
 */
package com.hp.autopassj.core.events;

public class AutopassEvent {

    private final EventType eventType;
    private final String featureId;

    public AutopassEvent(EventType eventType, String featureId) {
        this.eventType = eventType;
        this.featureId = featureId;
    }

    public EventType getEventType() {
        return eventType;
    }

    public String getFeatureId() {
        return featureId;
    }
}

/*
 * Single callback through which events are delivered to a listener.
 */
package com.hp.autopassj.core.events;

public interface AutopassEventListener {

    void notifyAutopassEvent(AutopassEvent anAutopassEvent);
}

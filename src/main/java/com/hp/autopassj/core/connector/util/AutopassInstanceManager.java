/*
 * Remembers the lock set registered for each product instance.
 */
package com.hp.autopassj.core.connector.util;

import com.hp.autopassj.core.AutopassJ;
import com.hp.autopassj.core.license.Lock;

import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class AutopassInstanceManager {

    private static final AutopassInstanceManager INSTANCE = new AutopassInstanceManager();

    /**
     * AutopassJ defines no equals or hashCode, so keys match by identity and a new AutopassJ with
     * the same id finds nothing.
     */
    private final Map<AutopassJ, Set<Lock>> instances = new ConcurrentHashMap<AutopassJ, Set<Lock>>();

    private AutopassInstanceManager() {
    }

    public static AutopassInstanceManager getInstance() {
        return INSTANCE;
    }

    public void addInstance(AutopassJ autopassJ, Set<Lock> locks) {
        // A second add for the same object replaces the earlier set, and the set is stored as
        // passed; a null product or set makes put throw NullPointerException.
        instances.put(autopassJ, locks);
    }

    public Set<Lock> getLocks(AutopassJ autopassJ) {
        // An unknown product gets an empty, immutable set instead of null.
        return instances.getOrDefault(autopassJ, Collections.<Lock>emptySet());
    }
}

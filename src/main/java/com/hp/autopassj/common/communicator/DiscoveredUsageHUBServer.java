/*
 * Empty subtype that marks a discovered hub and adds no state.
 */
package com.hp.autopassj.common.communicator;

public class DiscoveredUsageHUBServer extends DiscoveredServer {
}

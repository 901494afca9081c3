/*
 * Empty marker type passed to discovery callbacks next to the server description.
 */
package com.hp.autopassj.common.communicator;

public class DiscoveredServer {
}

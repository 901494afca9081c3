/*
 * Protocol version that is compatible with another when the parts before the first dot are equal,
 * as with 1.0 and 1.5.
 */
package com.hp.autopassj.cp;

public class CommunicationProtocol {

    private final String version;

    public CommunicationProtocol(String version) {
        this.version = version;
    }

    public boolean isCompatible(String version) {
        return this.version.split("\\.")[0].equals(version.split("\\.")[0]);
    }
}

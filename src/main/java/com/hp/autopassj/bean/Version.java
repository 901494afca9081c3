/*
 * Immutable holder for the protocol version string a server reports, stored as given, null
 * included.
 */
package com.hp.autopassj.bean;

public class Version {

    private final String communicationProtocolVersion;

    public Version(String communicationProtocolVersion) {
        this.communicationProtocolVersion = communicationProtocolVersion;
    }

    public String getCommunicationProtocolVersion() {
        return communicationProtocolVersion;
    }
}

/*
 * Mutable description of a discovered server, holding its host name, protocol version and status,
 * each null until set.
 */
package com.hp.autopassj.bean;

public class AutopassServer {

    /**
     * UNSUPPORTED is the only constant, so a status is either this value or null.
     */
    public enum Status { UNSUPPORTED }

    private String hostName;
    private Version version;
    private Status status;

    public String getHostName() {
        return hostName;
    }

    public void setHostName(String hostName) {
        this.hostName = hostName;
    }

    public Version getVersion() {
        return version;
    }

    public void setVersion(Version version) {
        this.version = version;
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }
}

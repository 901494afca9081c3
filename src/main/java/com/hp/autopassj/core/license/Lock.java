package com.hp.autopassj.core.license;

/* A locking attribute, such as a host name or an IP address. */
public class Lock {

    private final String lockCode;

    public Lock(String lockCode) {
        this.lockCode = lockCode;
    }

    public String getLockCode() {
        return lockCode;
    }
}

/*
 * Hub server whose equality and hash depend only on the host name, so two instances with equal
 * host names, both null included, are equal.
 */
package com.hp.autopassj.bean;

import java.util.Objects;

public class UsageHUBServer extends AutopassServer {

    @Override
    public boolean equals(Object other) {
        return other instanceof UsageHUBServer
                && Objects.equals(getHostName(), ((UsageHUBServer) other).getHostName());
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(getHostName());
    }
}

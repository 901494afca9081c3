/*
 * Tells whether a string equals the textual address of any local network interface.
 */
package com.hp.autopassj.common.util;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

public class ClientProperties {

    /**
     * Compares exact strings, so only an IP literal in the same text form as getHostAddress
     * matches, and a host name gives false; returns at the first match and throws SocketException
     * if interfaces cannot be listed.
     */
    public static boolean sameIPInThisClientIPAddressString(String hostName) throws SocketException {
        for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
            for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                if (address.getHostAddress().equals(hostName)) {
                    return true;
                }
            }
        }
        return false;
    }
}

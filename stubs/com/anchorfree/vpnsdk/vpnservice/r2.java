package com.anchorfree.vpnsdk.vpnservice;

/** Stand-in for the VPN SDK, which no registry serves: the VPN state. */
public enum r2 {
    IDLE, CONNECTED
}

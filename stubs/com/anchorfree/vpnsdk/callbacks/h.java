package com.anchorfree.vpnsdk.callbacks;

/** Stand-in for the VPN SDK, which no registry serves: hears the bytes sent and received. */
public interface h {
    void a(long outBytes, long inBytes);
}

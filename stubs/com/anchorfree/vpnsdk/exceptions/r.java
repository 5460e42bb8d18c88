package com.anchorfree.vpnsdk.exceptions;

/** Stand-in for the VPN SDK, which no registry serves: a failed call. */
public class r extends Exception {
    public r(String message) {
        super(message);
    }
}

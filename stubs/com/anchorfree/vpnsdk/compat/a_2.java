package com.anchorfree.vpnsdk.compat;

import com.anchorfree.sdk.s7;

/** Stand-in for the VPN SDK, which no registry serves: reads the session's credentials. */
public class a_2 {
    public static String b(s7.Credentials credentials) {
        return credentials.serverCountry;
    }
}

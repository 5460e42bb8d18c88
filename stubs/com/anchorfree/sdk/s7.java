package com.anchorfree.sdk;

/** Stand-in for the VPN SDK, which no registry serves: the running session's info. */
public class s7 {
    private final Credentials credentials;

    s7(String serverCountry) {
        credentials = new Credentials(serverCountry);
    }

    public Credentials f() {
        return credentials;
    }

    public static class Credentials {
        public final String serverCountry;

        Credentials(String serverCountry) {
            this.serverCountry = serverCountry;
        }
    }
}

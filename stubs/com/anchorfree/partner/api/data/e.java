package com.anchorfree.partner.api.data;

/** Stand-in for the VPN SDK, which no registry serves: a country that the backend serves. */
public class e {
    private final String code;
    private final int servers;

    public e(String code, int servers) {
        this.code = code;
        this.servers = servers;
    }

    public String a() {
        return code;
    }

    public int getServers() {
        return servers;
    }
}

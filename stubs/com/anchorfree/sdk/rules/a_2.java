package com.anchorfree.sdk.rules;

import java.util.List;

/** Stand-in for the VPN SDK, which no registry serves: a traffic rule: these domains bypass the VPN. */
public class a_2 {
    public final List<String> domains;

    a_2(List<String> domains) {
        this.domains = domains;
    }

    public static class c {
        public static c b() {
            return new c();
        }

        public a_2 d(List<String> domains) {
            return new a_2(domains);
        }
    }
}

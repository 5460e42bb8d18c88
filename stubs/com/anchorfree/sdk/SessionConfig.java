package com.anchorfree.sdk;

import com.anchorfree.sdk.rules.a_2;

import java.util.List;

/** Stand-in for the VPN SDK, which no registry serves: what a session is started with. */
public class SessionConfig {
    public final String reason, country, transport;
    public final List<String> transports;
    public final a_2 rule;

    SessionConfig(b builder) {
        reason = builder.reason;
        country = builder.country;
        transport = builder.transport;
        transports = builder.transports;
        rule = builder.rule;
    }

    public static class b {
        private String reason, country, transport;
        private List<String> transports;
        private a_2 rule;

        public b B(String reason) {
            this.reason = reason;
            return this;
        }

        public b E(List<String> transports) {
            this.transports = transports;
            return this;
        }

        public b F(String country) {
            this.country = country;
            return this;
        }

        public b D(String transport) {
            this.transport = transport;
            return this;
        }

        public b o(a_2 rule) {
            this.rule = rule;
            return this;
        }

        public SessionConfig r() {
            return new SessionConfig(this);
        }
    }
}

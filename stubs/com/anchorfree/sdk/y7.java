package com.anchorfree.sdk;

import com.anchorfree.partner.api.data.e;
import com.anchorfree.partner.api.response.a_2;
import com.anchorfree.vpnsdk.callbacks.b;
import com.anchorfree.vpnsdk.callbacks.c;
import com.anchorfree.vpnsdk.callbacks.h;
import com.anchorfree.vpnsdk.callbacks.k;
import com.anchorfree.vpnsdk.exceptions.r;
import com.anchorfree.vpnsdk.vpnservice.r2;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the VPN SDK's entry point, which no registry serves: its tunnel, backend server and
 * sign-in can't run here. It keeps the state that a session would have and tells the listeners.
 */
public class y7 {
    private static final y7 instance = new y7();
    private static final List<h> trafficListeners = new ArrayList<>();
    private static final List<k> stateListeners = new ArrayList<>();
    private static r2 state = r2.IDLE;
    private static SessionConfig session;
    private final Vpn vpn = new Vpn();
    private final Backend backend = new Backend();

    public static y7 g() {
        return instance;
    }

    public Vpn e() {
        return vpn;
    }

    public Backend c() {
        return backend;
    }

    public static void a(h listener) {
        trafficListeners.add(listener);
    }

    public static void q(h listener) {
        trafficListeners.remove(listener);
    }

    public static void c(k listener) {
        stateListeners.add(listener);
    }

    public static void s(k listener) {
        stateListeners.remove(listener);
    }

    public static void n(b<r2> callback) {
        callback.b(state);
    }

    public static void l(b<s7> callback) {
        callback.b(new s7(session == null || session.country == null ? "" : session.country));
    }

    /** Plays the network: reports the bytes sent and received to the traffic listeners. */
    public static void reportTraffic(long outBytes, long inBytes) {
        for (h listener : new ArrayList<>(trafficListeners)) {
            listener.a(outBytes, inBytes);
        }
    }

    private static void change(r2 newState, SessionConfig config, c callback) {
        state = newState;
        session = config;
        for (k listener : new ArrayList<>(stateListeners)) {
            listener.d(newState);
        }
        callback.complete();
    }

    public static class Vpn {
        /** The config of the running session, null when idle. */
        public SessionConfig session() {
            return session;
        }

        public void a(SessionConfig config, c callback) {
            change(r2.CONNECTED, config, callback);
        }

        public void c(String reason, c callback) {
            change(r2.IDLE, null, callback);
        }
    }

    /** The backend: its servers per country (none means locked), and the VPN permission. */
    public static class Backend {
        public final Map<String, Integer> servers = new LinkedHashMap<>();
        public r failure;
        public boolean permissionGranted = true;

        Backend() {
            servers.put("US", 2);
            servers.put("DE", 1);
            servers.put("JP", 0);
        }

        public void g(b<a_2> callback) {
            if (failure != null) {
                callback.a(failure);
                return;
            }
            List<e> countries = new ArrayList<>();
            servers.forEach((code, count) -> countries.add(new e(code, count)));
            callback.b(new a_2(countries));
        }

        public void s(b<Boolean> callback) {
            callback.b(permissionGranted);
        }
    }
}

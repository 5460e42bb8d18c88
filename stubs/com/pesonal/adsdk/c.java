package com.pesonal.adsdk;

import android.app.Activity;
import android.content.Context;
import android.widget.LinearLayout;

/**
 * Stand-in for the ad SDK, which no registry serves: it shows no ad. r0 and D0 are the ad server's
 * settings (the home screen's link and whether to show it), which a run may set.
 */
public class c {
    private static final c instance = new c();
    public static String r0 = "";
    public static int D0 = 0;

    public static c G(Context context) {
        return instance;
    }

    public void f(LinearLayout slot, boolean small, int type) {
    }

    public void g0(LinearLayout slot) {
    }

    /** Would show an interstitial first; the callback runs at once. */
    public void m0(Activity activity, u0 callback) {
        callback.a();
    }

    public interface u0 {
        void a();
    }
}

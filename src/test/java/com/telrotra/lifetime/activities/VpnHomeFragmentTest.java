/*
 * Drives the home screen through E_HomeActivity under Robolectric, using the SDK and ad classes
 * from stubs. y7's backend serves US (2 servers), DE (1) and JP (0), in that order, so picker rows
 * 0, 1 and 2 are US, DE and the locked JP. The tests tap views, idle the main looper, and then
 * check visibility, texts, toasts, started intents, saved preferences and the session that y7
 * holds. The y7 and c stubs keep their state in statics, so tearDown resets it.
 */
package com.telrotra.lifetime.activities;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.anchorfree.sdk.SessionConfig;
import com.anchorfree.sdk.y7;
import com.anchorfree.vpnsdk.exceptions.r;
import com.pesonal.adsdk.c;
import com.telrotra.lifetime.E_HomeActivity;
import com.telrotra.lifetime.PrefsManager;
import com.telrotra.lifetime.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class VpnHomeFragmentTest {
    private ActivityController<E_HomeActivity> controller;
    private E_HomeActivity activity;
    private VpnHomeFragment fragment;

    private void start() {
        // setup() takes the activity through create, start and resume, so the home fragment loaded
        // in onCreate can be found right after.
        controller = Robolectric.buildActivity(E_HomeActivity.class).setup();
        activity = controller.get();
        fragment = (VpnHomeFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private View view(int id) {
        return activity.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private void tap(int id) {
        view(id).performClick();
        // Idling runs work that the click posted, such as a fragment commit, before the test
        // asserts.
        shadowOf(getMainLooper()).idle();
    }

    private RecyclerView countryList() {
        return fragment.countryDialog.findViewById(R.id.Ia);
    }

    private View row(int position) {
        return countryList().findViewHolderForAdapterPosition(position).itemView;
    }

    private int rowColor(int position) {
        // setBackgroundColor gives the view a ColorDrawable, so the cast reads the colour
        // CountryAdapter chose for the row.
        return ((ColorDrawable) row(position).getBackground()).getColor();
    }

    private void choose(int position) {
        // Tapping m7 opens the picker dialog, as
        // pickerShowsTheBackendCountriesAndHidesTheLoadingCard checks.
        tap(R.id.m7);
        row(position).performClick();
        shadowOf(getMainLooper()).idle();
    }

    private SessionConfig session() {
        return y7.g().e().session();
    }

    private void disconnect() {
        // In the y7 stub this sets the state to idle, clears the session and tells the state
        // listeners. The no-op callback is enough because the stub never fails.
        y7.g().e().c("test", new com.anchorfree.vpnsdk.callbacks.c() {
            public void complete() {
            }

            public void a(r e) {
            }
        });
    }

    @After
    public void tearDown() {
        // The session and backend settings live in statics of the y7 stub and c, so they would
        // leak into the next test without this.
        disconnect();
        controller.pause().stop().destroy();
        y7.g().c().failure = null;
        y7.g().c().permissionGranted = true;
        c.r0 = "";
        c.D0 = 0;
    }

    @Test
    public void startShowsTheHomeScreenWithStatsAndLinkHidden() {
        start();
        assertEquals(View.GONE, view(R.id.P2).getVisibility());
        assertEquals(View.GONE, view(R.id.s5).getVisibility());
        assertEquals("Support", text(R.id.Ec));
    }

    @Test
    public void linkIconOpensTheLinkInChromeAndIgnoresAFailedLaunch() {
        c.r0 = "https://example.com/offer";
        c.D0 = 1;
        start();
        assertEquals(View.VISIBLE, view(R.id.s5).getVisibility());
        // With this set, Robolectric throws when no activity can handle the intent, so the first
        // tap shows that a failed launch starts nothing and doesn't crash.
        shadowOf(activity.getApplication()).checkActivities(true);
        tap(R.id.s5);
        assertNull(shadowOf(activity).getNextStartedActivity());
        shadowOf(activity.getApplication()).checkActivities(false);
        tap(R.id.s5);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The link opens in one named browser package rather than through a chooser.
        assertEquals("com.android.chrome", intent.getPackage());
        assertEquals(c.r0, intent.getDataString());
    }

    @Test
    public void supportStartsTheEmailIntent() {
        start();
        tap(R.id.Ec);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, intent.getAction());
        assertEquals("mailto:support@example.com", intent.getDataString());
    }

    @Test
    public void menuShowsMenuFragmentOnTabThree() {
        start();
        // These flags are static and outlive earlier tests, so they are cleared to prove that this
        // tap sets them.
        E_HomeActivity.navigated = E_HomeActivity.fragmentChanged = false;
        tap(R.id.lb);
        assertTrue(E_HomeActivity.navigated && E_HomeActivity.fragmentChanged);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof MenuFragment);
        assertEquals(3, activity.selectedTab);
    }

    @Test
    public void pickerShowsTheBackendCountriesAndHidesTheLoadingCard() {
        start();
        tap(R.id.m7);
        assertTrue(fragment.countryDialog.isShowing());
        // The three rows are the three countries in the y7 stub's backend.
        assertEquals(3, countryList().getAdapter().getItemCount());
        assertEquals(View.GONE, fragment.loadingCard.getVisibility());
        fragment.countryDialog.findViewById(R.id.L3).performClick();
        assertFalse(fragment.countryDialog.isShowing());
    }

    @Test
    public void failedCountryLoadHidesTheLoadingCard() {
        // It is set before start so that the first country load already gets the failure; the
        // callback's a() branch still has to hide the loading card and leave the list empty.
        y7.g().c().failure = new r("offline");
        start();
        assertEquals(View.GONE, fragment.loadingCard.getVisibility());
        assertEquals(0, countryList().getAdapter().getItemCount());
    }

    @Test
    public void choosingACountrySavesItUnlessLocked() {
        start();
        // Row 2 is JP with 0 servers, which CountryItem.isLocked reports, so the dialog stays open
        // and nothing is saved.
        choose(2);
        assertTrue(fragment.countryDialog.isShowing());
        assertEquals("", new PrefsManager(activity).getString("selected_country"));
        choose(1);
        assertFalse(fragment.countryDialog.isShowing());
        assertEquals("DE", new PrefsManager(activity).getString("selected_country"));
        assertEquals("Click to Connect VPN", ShadowToast.getTextOfLatestToast());
        // No session exists because the VPN was never connected; choosing alone doesn't connect.
        assertNull(session());
        controller.pause().stop().destroy();
        // The controller field now points at the new activity, so tearDown destroys that one and
        // not the first twice.
        start();
        tap(R.id.m7);
        // In the fresh picker, row 1 (the saved DE) gets SELECTED_COLOR while row 0 (US, unlocked)
        // stays transparent.
        assertNotEquals(rowColor(0), rowColor(1));
    }

    @Test
    public void choosingWhileConnectedReconnectsWithThatCountry() {
        start();
        tap(R.id.Yb);
        choose(0);
        assertEquals("Reconnecting to VPN with US", ShadowToast.getTextOfLatestToast());
        assertEquals("US", session().country);
    }

    @Test
    public void connectStartsASessionOnlyWithPermission() {
        // Permission comes from Backend.s, so a refusal must leave no session after the connect
        // tap.
        y7.g().c().permissionGranted = false;
        start();
        tap(R.id.Yb);
        assertNull(session());
        y7.g().c().permissionGranted = true;
        choose(1);
        tap(R.id.Yb);
        assertEquals("DE", session().country);
        assertEquals(Arrays.asList("hydra", "openvpn_tcp", "openvpn_udp"), session().transports);
        assertEquals(Arrays.asList("*facebook.com", "*wtfismyip.com"), session().rule.domains);
    }

    @Test
    public void connectedShowsTheStatsAndCountryAndIdleResetsTheCounters() {
        start();
        choose(1);
        tap(R.id.Yb);
        assertEquals(View.VISIBLE, view(R.id.P2).getVisibility());
        assertEquals(new Locale("", "DE").getDisplayCountry(), text(R.id.L6));
        // Traffic is reported before disconnecting so that the counters are non-zero and the reset
        // can be seen.
        y7.reportTraffic(1000, 3000);
        disconnect();
        assertEquals(View.GONE, view(R.id.P2).getVisibility());
        for (int id : new int[]{R.id.jb, R.id.mb, R.id.ib, R.id.O6}) {
            // The idle text is "0 kb", not the "0 B" that formatBytes(0, false) would give.
            assertEquals("0 kb", text(id));
        }
    }

    @Test
    public void trafficShowsSizesTotalAndAverage() {
        start();
        y7.reportTraffic(1000, 3000);
        // 1000 is under 1024, so it stays in bytes. 3000 / 1024 ≈ 2.93 gives 2.9 KiB, the total
        // 4000 / 1024 ≈ 3.91 gives 3.9 KiB, and the average of 2000 / 1024 ≈ 1.95 rounds to 2.0
        // KiB.
        assertEquals("1000 B", text(R.id.jb));
        assertEquals("2.9 KiB", text(R.id.mb));
        assertEquals("3.9 KiB", text(R.id.ib));
        assertEquals("2.0 KiB", text(R.id.O6));
        y7.reportTraffic(0, 3_000_000_000L);
        // 3,000,000,000 / 1024³ ≈ 2.79, shown as 2.8 GiB.
        assertEquals("2.8 GiB", text(R.id.ib));
    }

    @Test
    public void sessionTimeTicksAndIsShownOnResume() {
        start();
        tap(R.id.Yb);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("00:00:02", text(R.id.Ed));
        // commit() writes at once, unlike apply(), so the resume that follows reads 3725 s = 1 h 2
        // min 5 s.
        activity.getSharedPreferences("MySharedPref", Context.MODE_PRIVATE).edit().putLong("time", 3725).commit();
        controller.pause().resume();
        assertEquals("01:02:05", text(R.id.Ed));
        activity.getSharedPreferences("MySharedPref", Context.MODE_PRIVATE).edit().putLong("time", 0).commit();
        // Calling it directly shows that a saved 0 resets the text without a lifecycle change.
        fragment.updateTimeText();
        assertEquals("00:00:00", text(R.id.Ed));
    }
}

/*
 * Shows a VPN home screen: it inflates the layout, wires the menu, country picker, status icon and
 * support buttons, and builds a bottom country dialog whose list is filled by a callback. The
 * fragment implements callback interfaces h and k and hands itself to y7 calls in onStart and
 * onStop. Through a(long,long) it gets byte counts, and through d it gets an r2 state that updates
 * the stats labels and starts or stops a once-a-second tick. The tick counts seconds, saves them
 * under "time" in "MySharedPref" and broadcasts a formatted time, which timeReceiver writes into
 * timeText, while onResume redraws timeText from the saved value.
 */
package com.telrotra.lifetime.activities;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.anchorfree.partner.api.data.e;
import com.anchorfree.sdk.SessionConfig;
import com.anchorfree.sdk.s7;
import com.anchorfree.sdk.y7;
import com.anchorfree.vpnsdk.exceptions.r;
import com.anchorfree.vpnsdk.vpnservice.r2;
import com.telrotra.lifetime.E_HomeActivity;
import com.telrotra.lifetime.PrefsManager;
import com.telrotra.lifetime.R;
import com.telrotra.lifetime.adapters.CountryAdapter;
import com.telrotra.lifetime.dialog.CountryItem;
import com.telrotra.lifetime.utils.AppUtils;
import com.telrotra.lifetime.utils.ByteFormatter;
import com.pesonal.adsdk.c;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public class VpnHomeFragment extends Fragment implements com.anchorfree.vpnsdk.callbacks.h, com.anchorfree.vpnsdk.callbacks.k {
    /**
     * Set in onCreateView by casting getActivity(). Used for toasts, preferences, broadcasts and
     * navigation, so it is null until the view has been created.
     */
    public E_HomeActivity hostActivity;
    public Dialog countryDialog;
    public ImageView menuButton, countryPickerButton, statusIcon, flagImage,logoImage;
    public TextView timeText, uploadText, downloadText, sessionTotalText, sessionAverageText, countryText, supportButton;
    public SeekBar seekBar;
    /**
     * Empty until an unlocked country is picked. It is read by F when the session config is built,
     * and reset to "" when the reconnect call reports an error.
     */
    public String selectedCountry = "";
    public View rootView;
    public PrefsManager preferences;
    public RelativeLayout statsLayout;
    public CardView loadingCard;
    public boolean resumed = true;
    /**
     * Holds the sum of the latest out and in byte counts, overwritten on every updateTraffic call.
     */
    public long totalBytes;
    /** The action of the broadcast that carries the session time. */
    public static final String TIME_ACTION = "com.telrotra.lifetime.TIME";
    /**
     * Bound to the main looper, so tick and its reposts run on the UI thread. The removeCallbacks
     * calls in onConnected and onDisconnected act on this same queue.
     */
    private final Handler tickHandler = new Handler(Looper.getMainLooper());
    /**
     * Reset to 0 by onConnected and raised by one on each tick. It lives only in memory; the
     * preference copy is what survives the view.
     */
    private int sessionSeconds;
    /**
     * Counts the session's seconds while connected, saves them under "time" and sends the time
     * broadcast, once a second.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Incrementing before saving means the first broadcast, one second after connecting,
            // carries 1 and shows 00:00:01.
            sessionSeconds++;
            hostActivity.getSharedPreferences("MySharedPref", Context.MODE_PRIVATE).edit().putLong("time", sessionSeconds).apply();
            // For example, 3725 seconds splits into 1, 2 and 5, which is formatted below as
            // "01:02:05".
            int[] parts = splitToComponentTimes(BigDecimal.valueOf(sessionSeconds));
            // setPackage limits delivery to this app, which matches the receiver registered in
            // onStart with TIME_ACTION and RECEIVER_NOT_EXPORTED.
            hostActivity.sendBroadcast(new Intent(TIME_ACTION).setPackage(hostActivity.getPackageName())
                    .putExtra("time", String.format(Locale.US, "%02d:%02d:%02d", parts[0], parts[1], parts[2]))
                    .putExtra("second", sessionSeconds));
            // Reposting itself keeps the chain going until onDisconnected or onConnected removes
            // it.
            tickHandler.postDelayed(this, 1000);
        }
    };
    /**
     * Locked items fall through the check, so a locked item writes no preference, triggers no call
     * and leaves the dialog open.
     */
    private TrafficInfo.CountrySelectListener countrySelectListener = new TrafficInfo.CountrySelectListener() {
        @Override
        public void onCountrySelected(final CountryItem item) {
            final e country = item.getCountry();
            if (!item.isLocked()) {
                // The country's a() value is kept in memory for the next session config and saved
                // so the adapter can be given it when the dialog is rebuilt.
                selectedCountry = country.a();
                preferences.putString("selected_country", selectedCountry);

                // Only a CONNECTED state in the callback's b leads to a new session; any other
                // state just shows the toast, and the empty error branch shows nothing.
                y7.n(
                        new com.anchorfree.vpnsdk.callbacks.b<r2>() {
                            @Override
                            public void b(@NonNull r2 state) {
                                if (state == r2.CONNECTED) {
                                    Toast.makeText(hostActivity, "Reconnecting to VPN with " + selectedCountry, Toast.LENGTH_SHORT).show();
                                    // Both outcomes call startVpnSession. On error the country is
                                    // first cleared in memory and in preferences, so the new
                                    // session is built with an empty country.
                                    y7.g().e().c(
                                            "m_ui",
                                            new com.anchorfree.vpnsdk.callbacks.c() {
                                                @Override
                                                public void a(@NonNull r e) {
                                                    selectedCountry = "";
                                                    preferences.putString("selected_country", "");
                                                    startVpnSession();
                                                }

                                                @Override
                                                public void complete() {
                                                    startVpnSession();
                                                }

                                            }
                                    );

                                } else {
                                    Toast.makeText(hostActivity, "Click to Connect VPN", Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void a(@NonNull r e) {

                            }

                        }

                );
                // Runs as soon as y7.n returns, without waiting for its callback to deliver a
                // state.
                countryDialog.dismiss();
            }
        }

    };
    /**
     * Writes the "time" extra straight into timeText. A missing extra becomes "null" through the
     * string concatenation, and any exception from setText is dropped.
     */
    private BroadcastReceiver timeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            String time = intent.getStringExtra("time");
            Log.e("====", "onReceive: " + time);
            int second = intent.getIntExtra("second", 0);
            try {
                timeText.setText("" + time);
            } catch (Exception e) {

            }

        }

    };
    /**
     * Created in createCountryDialog and filled by the success callback in loadCountries.
     */
    private CountryAdapter countryAdapter;

    @SuppressLint("ClickableViewAccessibility")
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Every view looked up below comes from this inflated root, so each recreation of the view
        // replaces all of these fields.
        rootView = inflater.inflate(R.layout.t2, container, false);
        preferences = new PrefsManager(getActivity());
        hostActivity = (E_HomeActivity) getActivity();

        c.G(getActivity()).f(rootView.findViewById(R.id.Q8), false, 2);
        // The s5 view is hidden when c.r0 is empty or c.D0 is 0. Its click handler parses c.r0 as
        // the URL for a custom tab.
        if (c.r0.isEmpty() || c.D0==0) {
            rootView.findViewById(R.id.s5).setVisibility(View.GONE);
        }
        rootView.findViewById(R.id.s5).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder()
                            .setShowTitle(false)
                            .enableUrlBarHiding()
                            .setToolbarColor(getActivity().getResources().getColor(R.color.B))
                            .setSecondaryToolbarColor(getActivity().getResources().getColor(R.color.B))
                            .build();
                    // Pins the tab to one browser package. If launching throws, for example
                    // because no activity can handle the intent, the catch drops the exception and
                    // the click does nothing.
                    customTabsIntent.intent.setPackage("com.android.chrome");
                    customTabsIntent.launchUrl(getActivity(), Uri.parse(c.r0));
                } catch (Exception e) {
                }
            }
        });
        c.G(getActivity()).g0(rootView.findViewById(R.id.z1));
        preferences = new PrefsManager(getActivity());
        uploadText = rootView.findViewById(R.id.jb);
        downloadText = rootView.findViewById(R.id.mb);
        sessionTotalText = rootView.findViewById(R.id.ib);
        supportButton = rootView.findViewById(R.id.Ec);
        timeText = rootView.findViewById(R.id.Ed);
        countryPickerButton = rootView.findViewById(R.id.m7);
        sessionAverageText = rootView.findViewById(R.id.O6);
        statusIcon = rootView.findViewById(R.id.Yb);
        countryText = rootView.findViewById(R.id.L6);
        flagImage = rootView.findViewById(R.id.j5);
        statsLayout = rootView.findViewById(R.id.P2);
        menuButton = rootView.findViewById(R.id.lb);

        // Must come after preferences is set and after the views above, because it reads
        // "selected_country" and calls loadCountries, which needs loadingCard.
        createCountryDialog();

        menuButton.setOnClickListener(this::onMenuClick);
        countryPickerButton.setOnClickListener(this::showCountryPicker);
        // Every tap goes through startVpnSession; this screen has no stop path.
        statusIcon.setOnClickListener(view -> startVpnSession());

        supportButton.setOnClickListener(new View.OnClickListener() {
          @Override
                                         public void onClick(View view) {
                                             AppUtils.openSupport(getActivity());
                                         }
                                     });
        return rootView;
    }

    /**
     * Does nothing when hostActivity is null. Otherwise it sets both static flags on
     * E_HomeActivity before swapping in MenuFragment and selecting tab index 3.
     */
    private void onMenuClick(View view) {
        if (hostActivity != null) {
            E_HomeActivity.navigated = true;
            E_HomeActivity.fragmentChanged=true;
            hostActivity.loadFragment(new MenuFragment());
            hostActivity.selectTab(3);
        }
    }

    private void showCountryPicker(View view) {


        // The dialog opens only when the c.u0 callback's a() runs, and the isShowing check stops
        // repeated callbacks from showing it again.
        c.G(getActivity()).m0(getActivity(), new c.u0() {
            @Override
            public void a() {
                if (!countryDialog.isShowing()) {
                    countryDialog.show();
                }

            }
        });

    }

    /**
     * Shows the loading card first, and both outcomes hide it again. On success the countries' a()
     * list goes to the adapter; on failure the list keeps whatever it held before.
     */
    private void loadCountries() {
        showLoadingCard();
        y7.g().c().g(
                new com.anchorfree.vpnsdk.callbacks.b<com.anchorfree.partner.api.response.a_2>() {

                    @Override
                    public void a(@NonNull r e) {
                        VpnHomeFragment.this.hideLoadingIndicator();
                    }

                    @Override
                    public void b(@NonNull final com.anchorfree.partner.api.response.a_2 countries) {
                        VpnHomeFragment.this.hideLoadingIndicator();

                        VpnHomeFragment.this.getCountryAdapter().setCountries(countries.a());

                    }
                }
        );
    }

    /**
     * Builds the dialog once per view creation. The window settings run after setContentView and
     * give a full-width, content-height sheet anchored to the bottom on a transparent background.
     */
    private void createCountryDialog() {

        countryDialog = new Dialog(getContext());
        countryDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        countryDialog.setContentView(R.layout.H);

        final RecyclerView recyclerView = countryDialog.findViewById(R.id.Ia);
        View button = countryDialog.findViewById(R.id.L3);
        loadingCard = countryDialog.findViewById(R.id.wa);
        button.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        countryDialog.dismiss();
                    }
                }
        );

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView
                .setAdapter(
                        countryAdapter =
                                new CountryAdapter(
                                        new CountryAdapter.OnItemClickListener() {
                                            @Override
                                            public void onItemClick(CountryItem item) {
                                                // Clicks are routed through the getter to
                                                // countrySelectListener, so the lock check and
                                                // selection logic live in one place.
                                                getCountrySelectListener().onCountrySelected(item);
                                            }
                                        },
                                        getActivity(),
                                        preferences.getString("selected_country")
                                )
                );

        // Runs after loadingCard and countryAdapter are assigned above, because both callbacks and
        // showLoadingCard dereference them.
        loadCountries();
        countryDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        countryDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        countryDialog.getWindow().getAttributes().windowAnimations = R.style.H3;
        countryDialog.getWindow().setGravity(Gravity.BOTTOM);
    }

    private TrafficInfo.CountrySelectListener getCountrySelectListener() {
        return countrySelectListener;
    }

    private void hideLoadingCard() {
        loadingCard.setVisibility(View.GONE);
    }

    private void showLoadingCard() {
        loadingCard.setVisibility(View.VISIBLE);
    }

    private CountryAdapter getCountryAdapter() {
        return countryAdapter;
    }

    /**
     * Traffic callback: the bytes sent and received.
     */
    @Override
    public void a(long outBytes, long inBytes) {
        // Arguments arrive as out bytes, then in bytes, and are passed through in the same order.
        updateTraffic(outBytes, inBytes);
    }

    @Override
    public void d(@NonNull r2 vpnState) {
        // The outer vpnState is not read; the switch uses the state handed to the inner callback's
        // b. IDLE hides the stats, resets the four labels to "0 kb" and stops the tick. CONNECTED
        // restarts the tick, shows the stats and asks y7.l for an s7. All other states change
        // nothing.
        y7.n(
                new com.anchorfree.vpnsdk.callbacks.b<r2>() {
                    @Override
                    public void b(@NonNull r2 vpnState) {
                        switch (vpnState) {
                            case IDLE:
                                statsLayout.setVisibility(View.GONE);
                                downloadText.setText("0 kb");
                                uploadText.setText("0 kb");
                                sessionTotalText.setText("0 kb");
                                sessionAverageText.setText("0 kb");

                                onDisconnected();

                                break;
                            case CONNECTED:
                                onConnected();

                                statsLayout.setVisibility(View.VISIBLE);
                                y7.l(new com.anchorfree.vpnsdk.callbacks.b<s7>() {
                                    @Override
                                    public void b(@NonNull s7 sessionInfo) {
                                        // A non-empty code is used both as a region for Locale
                                        // and, lowercased, as a drawable name. For example "DE"
                                        // looks up drawable/de and shows the region's display
                                        // name. getIdentifier returns 0 when no such drawable
                                        // exists.
                                        if (!com.anchorfree.vpnsdk.compat.a_2.b(sessionInfo.f()).equals("")) {
                                            Locale locale = new Locale("", com.anchorfree.vpnsdk.compat.a_2.b(sessionInfo.f()));
                                            flagImage.setImageResource(getResources().getIdentifier("drawable/" + com.anchorfree.vpnsdk.compat.a_2.b(sessionInfo.f()).toLowerCase(), null, getActivity().getPackageName()));
                                            countryText.setText(locale.getDisplayCountry());
                                        }

                                    }

                                    @Override
                                    public void a(@NonNull r e) {

                                    }
                                });
                                break;
                            default:
                                break;
                        }
                    }

                    @Override
                    public void a(@NonNull r e) {

                    }
                }
        );

    }

    @Override
    public void e(@NonNull r e) {

    }

    /**
     * Builds and starts a session only after the permission callback reports true. The config uses
     * the strategy list in that order, the two bypass patterns, "m_ui" (the same string the
     * reconnect call uses), the current selectedCountry and "hydra". A start error shows a toast
     * with its message; completion and permission errors are silent.
     */
    public void startVpnSession() {
        checkVpnPermission(
                new com.anchorfree.vpnsdk.callbacks.b<Boolean>() {
                    @Override
                    public void b(@NonNull Boolean granted) {
                        if (granted) {
                            // building config here
                            final List<String> strategies = new ArrayList<>();
                            strategies.add("hydra");
                            strategies.add("openvpn_tcp");
                            strategies.add("openvpn_udp");

                            List<String> bypassDomains = new LinkedList<>();

                            bypassDomains.add("*facebook.com");
                            bypassDomains.add("*wtfismyip.com");
                            final SessionConfig config =
                                    new SessionConfig.b()
                                            .B("m_ui")
                                            .E(strategies)
                                            .F(selectedCountry)
                                            .D("hydra")
                                            .o(
                                                    com.anchorfree.sdk.rules.a_2.c.b()
                                                            .d(bypassDomains)
                                            )
                                            .r();
                            // starting Session

                            y7.g().e().a(
                                    config,
                                    new com.anchorfree.vpnsdk.callbacks.c() {
                                        @Override
                                        public void a(@NonNull r e) {
                                            Toast.makeText(hostActivity, "Could not connect VPN: " + e.getMessage(), Toast.LENGTH_SHORT).show();
                                        }

                                        @Override
                                        public void complete() {

                                        }
                                    }
                            );

                        }
                    }

                    @Override
                    public void a(@NonNull r e) {
                    }
                }
        );
    }

    /**
     * Reads the long "time", falling back to AppUtils.defaultTime, and narrows it to int for
     * display.
     */
    public int getSavedTime(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("MySharedPref", Context.MODE_APPEND);
        int time = (int) sharedPreferences.getLong("time", AppUtils.defaultTime);
        return time;
    }

    public void checkVpnPermission(com.anchorfree.vpnsdk.callbacks.b<Boolean> callback) {
        // Passes the caller's callback through unchanged, so its b receives the Boolean that
        // startVpnSession checks.
        y7.g().c().s(callback);
    }

    public void hideLoadingIndicator() {
        hideLoadingCard();

    }

    public void onDisconnected() {
        // Only stops further ticks. The last saved "time" stays, so onResume still shows the final
        // count.
        tickHandler.removeCallbacks(tick);
    }

    public void onConnected() {
        // Removing any queued tick before posting means a second CONNECTED event restarts from
        // zero instead of running two chains. The first tick fires one second later.
        sessionSeconds = 0;
        tickHandler.removeCallbacks(tick);
        tickHandler.postDelayed(tick, 1000);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        updateTimeText();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Pairs with the calls and unregistration in onStop. While the fragment is stopped, time
        // broadcasts are missed, which is why onResume redraws from the saved value.
        y7.a(this);
        y7.c(this);
        requireActivity().registerReceiver(timeReceiver, new IntentFilter(TIME_ACTION), Context.RECEIVER_NOT_EXPORTED);
    }

    @Override
    public void onStop() {
        super.onStop();
        y7.q(this);
        y7.s(this);
        requireActivity().unregisterReceiver(timeReceiver);
    }

    @SuppressLint({"DefaultLocale", "SetTextI18n"})
    public void updateTimeText() {
        int savedTime = getSavedTime(getActivity());
        if (savedTime <= 0) {
            timeText.setText("00:00:00");
        } else {
            timeText.setText("" + String.format("%02d", splitToComponentTimes(BigDecimal.valueOf(savedTime))[0]) + ":" +
                    String.format("%02d", splitToComponentTimes(BigDecimal.valueOf(savedTime))[1]) + ":" + String.format("%02d", splitToComponentTimes(BigDecimal.valueOf(savedTime))[2]));

        }
    }

    /**
     * Truncates the BigDecimal to a long and then to an int. Hours are not capped: 7384 gives 2,
     * 3, 4, and 90000 gives 25, 0, 0, which prints as "25:00:00".
     */
    public static int[] splitToComponentTimes(BigDecimal biggy) {
        int totalSecs = (int) biggy.longValue();
        int hours = totalSecs / 3600;
        int minutes = (totalSecs % 3600) / 60;
        int seconds = totalSecs % 60;
        return new int[]{hours, minutes, seconds};
    }

    public void updateTraffic(long outBytes, long inBytes) {
        // The formatted strings are kept in TrafficInfo's static fields as well as being shown in
        // the labels below.
        TrafficInfo.uploadTraffic = ByteFormatter.formatBytes(outBytes, false);
        TrafficInfo.downloadTraffic = ByteFormatter.formatBytes(inBytes, false);
        // For example 3000 in plus 1000 out gives 4000, and averageBytes is 2000.
        totalBytes = inBytes + outBytes;
        long averageBytes = totalBytes / 2;
        downloadText.setText(TrafficInfo.downloadTraffic);
        uploadText.setText(TrafficInfo.uploadTraffic);
        // The session label shows the total, the average label its integer half.
        sessionTotalText.setText(ByteFormatter.formatBytes(totalBytes, false));
        sessionAverageText.setText(ByteFormatter.formatBytes(averageBytes, false));
    }
}

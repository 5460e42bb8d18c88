/*
 * Hosts one fragment container. On first creation it shows VpnHomeFragment, loadFragment swaps in
 * any other screen, and selectTab only records a tab number.
 */
package com.telrotra.lifetime;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.telrotra.lifetime.activities.VpnHomeFragment;

/**
 * The launcher activity: holds the home screen and the screens that replace it.
 */
public class E_HomeActivity extends FragmentActivity {
    public static boolean navigated, fragmentChanged;
    public int selectedTab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_activity);
        // After recreation the fragment manager restores the earlier screen itself, so loading
        // here again would replace it with a fresh home screen.
        if (savedInstanceState == null) {
            loadFragment(new VpnHomeFragment());
        }
    }

    public void loadFragment(Fragment fragment) {
        // commit() applies the replace later on the main thread, so the new fragment appears only
        // once the looper runs.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
    }

    public void selectTab(int tab) {
        selectedTab = tab;
    }
}

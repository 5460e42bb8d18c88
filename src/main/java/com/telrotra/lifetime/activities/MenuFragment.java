package com.telrotra.lifetime.activities;

import androidx.fragment.app.Fragment;

import com.telrotra.lifetime.R;

/**
 * The menu screen that the home screen's menu icon opens.
 */
public class MenuFragment extends Fragment {
    public MenuFragment() {
        // The default onCreateView inflates the layout passed here.
        super(R.layout.menu_fragment);
    }
}

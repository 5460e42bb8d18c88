package com.telrotra.lifetime.activities;

import com.telrotra.lifetime.dialog.CountryItem;

/**
 * The last traffic shown, and the listener for a country chosen in the picker.
 */
public class TrafficInfo {
    /**
     * Static and shared by the whole process; each is null until something sets it.
     */
    public static String uploadTraffic, downloadTraffic;

    public interface CountrySelectListener {
        void onCountrySelected(CountryItem item);
    }
}

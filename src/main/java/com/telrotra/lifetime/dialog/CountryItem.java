package com.telrotra.lifetime.dialog;

import com.anchorfree.partner.api.data.e;

/**
 * A row of the country picker: a country with no server is locked.
 */
public class CountryItem {
    private final e country;

    public CountryItem(e country) {
        this.country = country;
    }

    public e getCountry() {
        return country;
    }

    public boolean isLocked() {
        // Only exactly zero locks a country.
        return country.getServers() == 0;
    }
}

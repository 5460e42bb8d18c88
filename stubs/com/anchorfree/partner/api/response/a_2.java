package com.anchorfree.partner.api.response;

import com.anchorfree.partner.api.data.e;

import java.util.List;

/** Stand-in for the VPN SDK, which no registry serves: the backend's answer with its countries. */
public class a_2 {
    private final List<e> countries;

    public a_2(List<e> countries) {
        this.countries = countries;
    }

    public List<e> a() {
        return countries;
    }
}

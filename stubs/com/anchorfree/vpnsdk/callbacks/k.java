package com.anchorfree.vpnsdk.callbacks;

import com.anchorfree.vpnsdk.exceptions.r;
import com.anchorfree.vpnsdk.vpnservice.r2;

/** Stand-in for the VPN SDK, which no registry serves: hears the VPN state and its errors. */
public interface k {
    void d(r2 state);

    void e(r error);
}

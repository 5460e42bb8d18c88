package com.anchorfree.vpnsdk.callbacks;

import com.anchorfree.vpnsdk.exceptions.r;

/** Stand-in for the VPN SDK, which no registry serves: answers a call that returns nothing, or its failure. */
public interface c {
    void complete();

    void a(r error);
}

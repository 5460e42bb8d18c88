package com.anchorfree.vpnsdk.callbacks;

import com.anchorfree.vpnsdk.exceptions.r;

/** Stand-in for the VPN SDK, which no registry serves: answers a call with a value or a failure. */
public interface b<T> {
    void b(T value);

    void a(r error);
}

package com.rxjava.rxlife;

import androidx.lifecycle.LifecycleOwner;

/**
 * Small replacement, under the name this app calls, of its request lifecycle helper (not
 * available here): h_2.c(owner) ties a request's results to the owner, which gets none once it
 * is destroyed.
 */
public final class h_2 {
    final LifecycleOwner owner;

    private h_2(LifecycleOwner owner) {
        this.owner = owner;
    }

    public static h_2 c(LifecycleOwner owner) {
        return new h_2(owner);
    }
}

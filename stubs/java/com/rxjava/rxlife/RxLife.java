package com.rxjava.rxlife;

import androidx.lifecycle.LifecycleOwner;

import io.reactivex.rxjava3.core.ObservableConverter;

/**
 * Small replacement of RxLife (the library is not available here): toMain(owner) ties an
 * Observable's results to the owner, on the main thread; the owner gets none once it is destroyed.
 */
public final class RxLife {
    public static <T> ObservableConverter<T, ObservableLife<T>> toMain(LifecycleOwner owner) {
        return upstream -> new ObservableLife<>(upstream, owner);
    }
}

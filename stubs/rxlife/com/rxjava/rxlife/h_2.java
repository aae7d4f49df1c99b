// Stand-in for RxLife's lifecycle scope: c(owner) converts an Observable into an f_2 that delivers
// on the main thread and is disposed on ON_DESTROY. Written from the app's calls, not the
// library's own code.
package com.rxjava.rxlife;

import androidx.lifecycle.LifecycleOwner;

import io.reactivex.Observable;
import io.reactivex.ObservableConverter;
import io.reactivex.android.schedulers.AndroidSchedulers;

public final class h_2<T> implements ObservableConverter<T, f_2<T>> {
    private final LifecycleOwner owner;

    private h_2(LifecycleOwner owner) {
        this.owner = owner;
    }

    public static <T> h_2<T> c(LifecycleOwner owner) {
        return new h_2<>(owner);
    }

    @Override
    public f_2<T> apply(Observable<T> upstream) {
        return new f_2<>(upstream.observeOn(AndroidSchedulers.mainThread()), owner.getLifecycle());
    }
}

// Stand-in for RxLife's lifecycle-bound observable: a(observer) subscribes (call it on the main
// thread) and disposes the subscription when the lifecycle reaches ON_DESTROY. Written from the
// app's calls, not the library's own code.
package com.rxjava.rxlife;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Subscribes the source through a wrapper that registers itself as a lifecycle observer when
 * subscribed, disposes the subscription on ON_DESTROY, and unregisters after an error or
 * completion; nothing is subscribed if the lifecycle is already DESTROYED.
 */
public final class f_2<T> {
    private final Observable<T> source;
    private final Lifecycle lifecycle;

    f_2(Observable<T> source, Lifecycle lifecycle) {
        this.source = source;
        this.lifecycle = lifecycle;
    }

    public void a(Observer<? super T> observer) {
        if (lifecycle.getCurrentState() == Lifecycle.State.DESTROYED) return;
        source.subscribe(new Bound<T>(observer, lifecycle));
    }

    private static final class Bound<T> implements Observer<T>, LifecycleEventObserver {
        private final Observer<? super T> down;
        private final Lifecycle lifecycle;
        private Disposable d;

        Bound(Observer<? super T> down, Lifecycle lifecycle) {
            this.down = down;
            this.lifecycle = lifecycle;
        }

        @Override
        public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
            if (event == Lifecycle.Event.ON_DESTROY) {
                d.dispose();
                lifecycle.removeObserver(this);
            }
        }

        @Override
        public void onSubscribe(Disposable d) {
            this.d = d;
            lifecycle.addObserver(this);
            down.onSubscribe(d);
        }

        @Override
        public void onNext(T t) {
            down.onNext(t);
        }

        @Override
        public void onError(Throwable e) {
            lifecycle.removeObserver(this);
            down.onError(e);
        }

        @Override
        public void onComplete() {
            lifecycle.removeObserver(this);
            down.onComplete();
        }
    }
}

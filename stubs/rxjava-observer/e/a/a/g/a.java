// Stand-in for the observer base class the app subclasses (a() on subscribe, d(T) per value,
// onError), written from the app's calls, not the library's own code.
package e.a.a.g;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public abstract class a<T> implements Observer<T> {
    public abstract void a();

    public abstract void d(T t);

    @Override
    public void onSubscribe(Disposable disposable) {
        a();
    }

    @Override
    public void onNext(T t) {
        d(t);
    }

    @Override
    public void onComplete() {
    }
}

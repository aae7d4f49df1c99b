// Stand-in for RxHttp's request observable: g(converter) hands it to a converter such as
// com.rxjava.rxlife.h_2. Written from the app's calls, not the library's own code.
package j.f.i;

import io.reactivex.Observable;
import io.reactivex.ObservableConverter;

public class o<T> {
    private final Observable<T> source;

    o(Observable<T> source) {
        this.source = source;
    }

    public <R> R g(ObservableConverter<T, ? extends R> converter) {
        return converter.apply(source);
    }
}

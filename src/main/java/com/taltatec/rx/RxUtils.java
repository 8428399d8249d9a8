/*
 * Wraps Observables so that work subscribes on the IO scheduler and results arrive on the Android
 * main thread, optionally ending the stream with a component's lifecycle. applyLifecycle applies
 * the schedulers first and then the RxLifecycle transformer.
 */
package com.taltatec.rx;

import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.LifecycleTransformer;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class RxUtils {

    public static <R> Observable<R> applyLifecycle(Observable<R> observable, LifecycleProvider lifecycle) {
        // With no provider, only the thread switching is applied, and the stream is never disposed
        // automatically.
        if (lifecycle == null) {
            return observable.compose(getSchedulers());
        }
        return observable.compose(getSchedulers()).compose(getLifecycleTransformer(lifecycle));
    }

    public static <T> LifecycleTransformer<T> getLifecycleTransformer(LifecycleProvider lifecycle) {
        // bindToLifecycle ends the stream at the event opposite the provider's current state, for
        // example onPause when bound after onResume.
        return lifecycle.bindToLifecycle();
    }

    private static ObservableSource applySchedulers(Observable observable) {
        return observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * A new raw-typed transformer is returned on each call, so it can be composed onto an
     * Observable of any element type.
     */
    public static ObservableTransformer getSchedulers() {
        return new ObservableTransformer() {
            @Override
            public ObservableSource apply(Observable upstream) {
                return applySchedulers(upstream);
            }
        };
    }

}

package com.taltatec.rx;

import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.LifecycleTransformer;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;

public class RxUtils {

    public static <R> Observable<R> applyLifecycle(Observable<R> observable, LifecycleProvider lifecycle) {
        if (lifecycle == null) {
            return observable.compose(getSchedulers());
        }
        return observable.compose(getSchedulers()).compose(getLifecycleTransformer(lifecycle));
    }

    public static <T> LifecycleTransformer<T> getLifecycleTransformer(LifecycleProvider lifecycle) {
        return lifecycle.bindToLifecycle();
    }

    private static ObservableSource applySchedulers(Observable observable) {
        return observable
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    public static ObservableTransformer getSchedulers() {
        return new ObservableTransformer() {
            @Override
            public ObservableSource apply(Observable upstream) {
                return applySchedulers(upstream);
            }
        };
    }

}

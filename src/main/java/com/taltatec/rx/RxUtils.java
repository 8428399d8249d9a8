package com.taltatec.rx;

import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.LifecycleTransformer;

import io.reactivex.q;
import io.reactivex.t;
import io.reactivex.u;

public class RxUtils {

    public static <R> q<R> applyLifecycle(q<R> observable, LifecycleProvider lifecycle) {
        if (lifecycle == null) {
            return observable.a(getSchedulers());
        }
        return observable.a(getSchedulers()).a(getLifecycleTransformer(lifecycle));
    }

    public static <T> LifecycleTransformer<T> getLifecycleTransformer(LifecycleProvider lifecycle) {
        return lifecycle.bindToLifecycle();
    }

    private static t applySchedulers(q observable) {
        return observable
                .b(io.reactivex.f.a_2.b())
                .a(io.reactivex.a.b.a_2.a());
    }

    public static u getSchedulers() {
        return new u() {
            @Override
            public t apply(q upstream) {
                return applySchedulers(upstream);
            }
        };
    }

}

/*
 * Base for presenters that hold their view through a weak reference, so the view can be collected
 * while the presenter lives. attachView replaces any earlier view. getView gives null before the
 * first attach or after collection.
 */
package com.media.bytedeffect.presenter;

import java.lang.ref.WeakReference;

/**
 * Presenter的基类，持有View的弱引用。
 * 调用时应当先判断对应View是否存在，而不应获取一个View后在操作中不再判断。
 * 因为在并发状态下，无法判断持有的View在使用时是否失效。
 *
 */
public class WeakRefPresenter<T extends ContextProvider> {
    private WeakReference<T> viewRef;

    public void attachView(T view) {
        viewRef = new WeakReference<>(view);
    }

    protected T getView() {
        return viewRef == null ? null : viewRef.get();
    }

    /**
     * @return View是否存在。
     * 返回后View仍可能失效，之后在操作View时
     * 应当再判空。
     */
    public boolean hasView() {
        return getView() != null;
    }
}

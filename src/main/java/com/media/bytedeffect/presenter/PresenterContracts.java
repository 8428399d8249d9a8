/*
 * Groups the resource view, which must supply a Context and apply resources, with a presenter base
 * bound to that view type.
 */
package com.media.bytedeffect.presenter;

/**
 * 资源相关的View与Presenter约定，Presenter以WeakRefPresenter为基类。
 */
public interface PresenterContracts {

    interface ResourceView extends ContextProvider {
        void applyResources();
    }

    abstract class BasePresenter extends WeakRefPresenter<ResourceView> {
    }
}

/*
 * Each presenter owns one view proxy, built from its view class in the constructor and never
 * replaced; getView returns whatever view that proxy currently reports.
 */
package app.ui;

import com.dradatro.android.mvp.view.proxy.ViewProxy;

/**
 * Base of a contract's presenter. It talks to the contract's view through the view proxy, which
 * applies each call to the attached view or queues it (see ViewProxy.addListener).
 */
public abstract class BasePresenter<V extends MvpView> {
    private final ViewProxy<V> viewProxy;

    public BasePresenter(Class<V> viewClass) {
        viewProxy = ViewProxy.create(viewClass);
    }

    public V getView() {
        return viewProxy.getView();
    }
}

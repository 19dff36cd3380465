/*
 * Sits between a presenter and a view that may come and go. View calls become actions that run on
 * the view if one is set, and are otherwise kept in a list. Concrete proxies are found by naming
 * convention and created reflectively. An action with a nonzero id replaces the first stored
 * action with the same id.
 */
package com.dradatro.android.mvp.view.proxy;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public abstract class ViewProxy<T> {

    /**
     * Changes to this list happen under a lock on the list itself, while view is a plain public
     * field read without that lock.
     */
    public final List<ViewAction<T>> listeners = new LinkedList<>();
    public T view;

    public static <T> ViewProxy<T> create(Class<? extends T> clazz) {
        String classname = clazz.getName() + "ViewProxy";
        try {
            // Any failure is rethrown as a RuntimeException naming the view class. This covers a
            // missing class, no public no-argument constructor, or a class that is not a
            // ViewProxy.
            return (ViewProxy) Class.forName(classname).newInstance();
        } catch (Exception e) {
            throw new RuntimeException(
                    "ViewProxy not found for " + clazz.getName() + ", make sure you added the @ProxyView annotation", e);
        }
    }

    public abstract T getView();

    // Applies the action to an attached view; keeps it for later unless it was applied and is not sticky.
    public final void addListener(ViewAction<T> action) {
        boolean useImmediately = this.view != null;
        if (useImmediately) {
            action.apply(this.view);
        }
        // Sticky actions fall through even after being applied, so they stay stored; with no view
        // attached, every action is stored.
        if (!action.isSticky() && useImmediately) {
            return;
        }
        synchronized (this.listeners) {
            removeById(action.getId());
            this.listeners.add(action);
        }
    }

    // An id of 0 means the action is never replaced by a later one.
    private void removeById(int id) {
        if (id == 0) {
            return;
        }
        synchronized (this.listeners) {
            Iterator<ViewAction<T>> iterator = this.listeners.iterator();
            while (true) {
                if (!iterator.hasNext()) {
                    break;
                } else if (iterator.next().getId() == id) {
                    iterator.remove();
                    // Stops at the first match, so each call removes at most one earlier action.
                    break;
                }
            }
        }
    }

    public interface ViewAction<V> {

        void apply(V v);

        int getId();

        boolean isSticky();
    }
}

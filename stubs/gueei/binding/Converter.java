// Stand-in for Android-Binding (gueei.binding): a dependent value named in a layout attribute,
// given the context of the view it is bound to.
package gueei.binding;

import android.content.Context;

public abstract class Converter<T> extends DependentObservable<T> {
    Context context;

    public Converter(Class<T> type, IObservable<?>[] dependents) {
        super(type, dependents);
    }

    public Context getContext() {
        return context != null ? context : Binder.application;
    }
}

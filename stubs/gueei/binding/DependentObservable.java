// Stand-in for Android-Binding (gueei.binding): a value calculated from other observables,
// recalculated when one of them changes.
package gueei.binding;

public abstract class DependentObservable<T> extends Observable<T> implements Observer {
    private final IObservable<?>[] dependents;
    private boolean dirty = true;

    public DependentObservable(Class<T> type, IObservable<?>... dependents) {
        super(type, null);
        this.dependents = dependents;
        for (IObservable<?> d : dependents) {
            d.subscribe(this);
        }
    }

    public abstract T calculateValue(Object... args);

    @Override
    public T get() {
        // Calculated on first read, not in the constructor: subclasses set their fields after super().
        if (dirty) {
            Object[] args = new Object[dependents.length];
            for (int i = 0; i < args.length; i++) {
                args[i] = dependents[i].get();
            }
            value = calculateValue(args);
            dirty = false;
        }
        return value;
    }

    public void onPropertyChanged(IObservable<?> property) {
        dirty = true;
        notifyChanged();
    }
}

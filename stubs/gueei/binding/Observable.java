// Stand-in for Android-Binding (gueei.binding): holds a value and notifies its observers on set.
package gueei.binding;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class Observable<T> implements IObservable<T> {
    private final Class<T> type;
    private final List<WeakReference<Observer>> observers = new ArrayList<WeakReference<Observer>>();
    T value;

    public Observable(Class<T> type, T initValue) {
        this.type = type;
        this.value = initValue;
    }

    public T get() {
        return value;
    }

    public void set(T newValue) {
        value = newValue;
        notifyChanged();
    }

    public Class<T> getType() {
        return type;
    }

    public void subscribe(Observer observer) {
        synchronized (observers) {
            observers.add(new WeakReference<Observer>(observer));
        }
    }

    protected void notifyChanged() {
        List<Observer> live = new ArrayList<Observer>();
        synchronized (observers) {
            for (int i = observers.size() - 1; i >= 0; i--) {
                Observer o = observers.get(i).get();
                if (o == null) {
                    observers.remove(i);
                } else {
                    live.add(0, o);
                }
            }
        }
        for (Observer o : live) {
            o.onPropertyChanged(this);
        }
    }
}

// Stand-in for Android-Binding (gueei.binding.observables): an Observable<Boolean>.
package gueei.binding.observables;

import gueei.binding.Observable;

public class BooleanObservable extends Observable<Boolean> {
    public BooleanObservable(boolean initValue) {
        super(Boolean.class, initValue);
    }
}

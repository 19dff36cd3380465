// Stand-in for Android-Binding (gueei.binding): told when an observable's value changes.
package gueei.binding;

public interface Observer {
    void onPropertyChanged(IObservable<?> property);
}

// Stand-in for Android-Binding (gueei.binding), which no registry serves: a value that can be
// read and watched.
package gueei.binding;

public interface IObservable<T> {
    T get();

    Class<T> getType();

    /** Observers are held weakly; whoever subscribes keeps its observer alive. */
    void subscribe(Observer observer);
}

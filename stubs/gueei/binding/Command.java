// Stand-in for Android-Binding (gueei.binding): an action a layout binds to a view's clicks.
package gueei.binding;

import android.view.View;

public abstract class Command {
    public abstract void Invoke(View view, Object... args);
}

package app.ui;

/**
 * The view side of an MVP contract. Each contract's View extends it; its generated
 * ...$ViewViewProxy stands in for the view while none is attached.
 */
public interface MvpView {
}

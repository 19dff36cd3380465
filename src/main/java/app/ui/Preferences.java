/*
 * A process-wide holder of one bindable flag: every caller of getInstance gets the same object,
 * created on first call under a lock, so a change to goldUser is seen by all readers.
 */
package app.ui;

import gueei.binding.Observable;

/**
 * The app.ui settings GoldHeaderView reads. goldUser: whether the user has a gold membership; no
 * purchase sets it here, so it stays false.
 */
public class Preferences {
    private static Preferences instance;

    public final Observable<Boolean> goldUser = new Observable<Boolean>(Boolean.class, false);

    public static synchronized Preferences getInstance() {
        if (instance == null) {
            instance = new Preferences();
        }
        return instance;
    }
}

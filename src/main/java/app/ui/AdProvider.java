/*
 * load returns nothing, so a provider's result reaches CountryAdLoader only through the listener
 * it is given.
 */
package app.ui;

import android.app.Activity;

/**
 * One ad network CountryAdLoader can try: it loads an ad and tells the listener whether it has one
 * (onProvider) or not (onError, after which the loader tries the next provider).
 */
public interface AdProvider {
    void load(Activity activity, CountryAdLoader.AdLoadListener listener);
}

package com.elnetec.android.app;

import android.util.Log;

/**
 * This class extends android.app.Application and intercepts the following lifecycle method:
 *  onCreate.
 */

public class Application extends android.app.Application {

    private static final String LOGTAG = "Gm" + Application.class.getSimpleName();
    private static Application theInstance = null;

    /**
     * Constructor for public instantiation by android framework.
     */
    public Application() {
        // The framework-created instance replaces any earlier one, so getAppInstance returns it
        // once the framework has constructed the application.
        theInstance = this;
        Log.d(LOGTAG, "Public Application created");
    }

    /**
     * Constructor for (potential) private instantiation by theInstance getter.
     * 
     * @param initLc Unused
     */
    private Application(final boolean initLc) {
        init(false);
        Log.d(LOGTAG, "Private Application created");
    }

    private void init(final boolean lc) {
        new LcContext(this.getApplicationContext(), lc);
    }

    /**
     * Getter for the singleton instance.
     * 
     * @return The application instance.
     */
    public static final Application getAppInstance() {
        if (theInstance == null) {
            theInstance = new Application(false);
        }        
        return theInstance;
    }

    /**
     * @see android.app.Application#onCreate()
     */
    @Override
    public void onCreate() {
        // Must run before the callback below. Constructing LcContext with true makes it the
        // instance getInstance returns, and only that instance has non-null callbacks.
        init(true);
        LcContext.getInstance().getActivityLcCallbacks().onApplicationCreate(LcContext.getInstance().getAppName(null));
        super.onCreate();
    }
}

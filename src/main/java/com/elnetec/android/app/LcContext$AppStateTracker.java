package com.elnetec.android.app;

import com.elnetec.apm.uem.mobile.android.data.Session;
import com.elnetec.apm.uem.mobile.android.intf.AppStateListener;

/**
 * The lifecycle side of the app going to the background and back: open actions are closed when
 * it leaves the foreground, and a session is started on return if none runs. Written as a
 * top-level type under the binary name LcContext uses.
 */
public class LcContext$AppStateTracker implements AppStateListener {

    @Override
    public void onAppGoesFg() {
        Session.startNewSessionIfNeeded();
    }

    @Override
    public void onAppGoesBg() {
        LcContext.getInstance().forceCloseActiveActions("app goes to background");
    }
}

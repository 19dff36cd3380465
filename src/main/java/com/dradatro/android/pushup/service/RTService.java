/*
 * Base for started services that get their events on a private HandlerThread: onCreate starts the
 * thread, wraps its Handler in an Executor and then lets the subclass register handlers through
 * registerEvent, which hands that executor to the EventManager.
 */
package com.dradatro.android.pushup.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;

import com.dradatro.android.common.util.events.EventManager;

import java.util.concurrent.Executor;

/**
 * A service with a thread of its own: the event handlers it registers, by event class and
 * method name, run on that thread, one event after another.
 */
public abstract class RTService extends Service {

    private final String threadName;
    private HandlerThread thread;
    private Executor executor;

    public RTService(String threadName) {
        this.threadName = threadName;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        thread = new HandlerThread(threadName);
        thread.start();
        final Handler handler = new Handler(thread.getLooper());
        executor = new Executor() {
            public void execute(Runnable command) {
                handler.post(command);
            }
        };
        // Must follow the executor's creation, since registerEvent passes the executor and would
        // otherwise pass null.
        registerEventHandlers();
    }

    @Override
    public void onDestroy() {
        // Unregistering before quit stops new events being posted to a looper that no longer runs
        // them.
        unregisterEventHandlers();
        thread.quit();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Null refuses binding, so the service is only used by starting it.
        return null;
    }

    protected abstract void registerEventHandlers();

    protected abstract void unregisterEventHandlers();

    protected void registerEvent(Class<?> eventClass, String methodName) {
        EventManager.getInstance().register(this, eventClass, methodName, executor);
    }

    protected void unregisterEvent(Class<?> eventClass, String methodName) {
        EventManager.getInstance().unregister(this, eventClass, methodName);
    }
}

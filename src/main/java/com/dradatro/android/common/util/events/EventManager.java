/*
 * Delivers events to methods that receivers register by name. register looks up a public
 * one-argument method by reflection and stores it with the receiver and an optional executor. fire
 * walks a copy-on-write list and hands the event to each registration whose event class the event
 * is an instance of. This means a registration for a superclass also receives the subclass events.
 * The list's iterators work on a snapshot, so registering or unregistering while fire runs does
 * not change the deliveries already under way.
 */
package com.dradatro.android.common.util.events;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;

/**
 * The app's event bus: a receiver registers one of its public methods for an event class, and each
 * event fired is handed, on the firing thread, to every method registered for its class.
 */
public final class EventManager {
    private static EventManager instance;

    /**
     * Each register call appends a new entry. Registering the same method twice therefore delivers
     * every matching event to it twice.
     */
    private final List<Registration> registrations = new CopyOnWriteArrayList<Registration>();

    private EventManager() {
    }

    public static synchronized EventManager getInstance() {
        if (instance == null) {
            instance = new EventManager();
        }
        return instance;
    }

    /**
     * @param methodName a public method of the receiver taking the event class as its one parameter
     * @param executor calls the method (e.g. on the receiver's own thread); null calls it on the
     *            firing thread
     */
    public void register(Object receiver, Class<?> eventClass, String methodName, Executor executor) {
        try {
            // getMethod finds only public methods, inherited ones included, and the parameter type
            // must be exactly eventClass. A method taking a supertype of it is not found.
            registrations.add(new Registration(receiver, eventClass, receiver.getClass().getMethod(methodName, eventClass), executor));
        } catch (NoSuchMethodException e) {
            throw new IllegalArgumentException(receiver.getClass().getName() + " has no method " + methodName + "(" + eventClass.getName() + ")", e);
        }
    }

    public void unregister(Object receiver, Class<?> eventClass, String methodName) {
        for (Registration registration : registrations) {
            // The receiver is compared by identity. Every matching entry is removed, so duplicate
            // registrations all go in one call. Removing inside the loop works because the
            // iterator walks a snapshot.
            if (registration.receiver == receiver && registration.eventClass == eventClass && registration.method.getName().equals(methodName)) {
                registrations.remove(registration);
            }
        }
    }

    public void fire(final Object event) {
        for (final Registration registration : registrations) {
            // isInstance is never true for a null event, so firing null delivers nothing.
            if (registration.eventClass.isInstance(event)) {
                if (registration.executor == null) {
                    // On this synchronous path, an exception from a receiver propagates to the
                    // caller of fire and skips the registrations that follow it.
                    registration.deliver(event);
                } else {
                    registration.executor.execute(new Runnable() {
                        public void run() {
                            registration.deliver(event);
                        }
                    });
                }
            }
        }
    }

    private static final class Registration {
        final Object receiver;
        final Class<?> eventClass;
        final Method method;
        final Executor executor;

        Registration(Object receiver, Class<?> eventClass, Method method, Executor executor) {
            this.receiver = receiver;
            this.eventClass = eventClass;
            this.method = method;
            this.executor = executor;
        }

        void deliver(Object event) {
            try {
                method.invoke(receiver, event);
            } catch (IllegalAccessException e) {
                // Thrown if the method cannot be accessed reflectively.
                throw new IllegalStateException(e);
            } catch (InvocationTargetException e) {
                // Unwraps the reflection wrapper so that the receiver's own exception is the
                // cause.
                throw new RuntimeException(e.getCause());
            }
        }
    }
}

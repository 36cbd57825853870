/*
 * Process-wide wrapper around an Otto Bus that keeps posting, registering and unregistering on the
 * main thread. Calls made on the main thread act at once. Calls from any other thread are queued
 * on a main-looper Handler and run later, so the caller cannot assume the action has happened when
 * the method returns. Any exception from register or unregister is logged with the subscriber and
 * swallowed, so callers never see a registration failure.
 */
package com.brabefen.luna.utils.libextensions;

import android.os.Handler;
import android.os.Looper;

import com.squareup.otto.Bus;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LunaBus {
    public static final Logger logger = LoggerFactory.getLogger(LunaBus.class);

    public final Handler mainHandler;
    public final Bus bus;
    /**
     * Shared instance returned by getInstance. The constructor is also public, and each new
     * LunaBus gets its own separate Bus.
     */
    public static final LunaBus INSTANCE = new LunaBus();

    public static LunaBus getInstance() {
        return INSTANCE;
    }

    public LunaBus() {
        this.mainHandler = new Handler(Looper.getMainLooper());
        // new Bus() uses Otto's main-thread enforcer, so every call to bus must run on the main
        // looper; that is why each public method checks the looper.
        this.bus = new Bus();
    }

    public final void postToBus(final Object event) {
        bus.post(event);
    }

    public void post(final Object event) {

        if (Looper.myLooper() == Looper.getMainLooper()) {
            bus.post(event);
        } else {
            // Off the main thread the event is delivered later, in the order events reach the
            // handler queue, and not before post returns.
            mainHandler.post(() -> postToBus(event));
        }
    }

    public final void registerOnBus(final Object subscriber) {
        try {
            bus.register(subscriber);
        } catch (Exception e) {
            logger.error("{} is attempting to register more than once.", subscriber, e);
        }
    }

    public void register(final Object subscriber) {
        logger.debug("{} is registering on the LunaBus", subscriber);
        if (Looper.myLooper() == Looper.getMainLooper()) {

            try {
                bus.register(subscriber);
            } catch (Exception e) {
                logger.error("{} is attempting to register more than once.", subscriber, e);
            }
        } else {
            // A register queued from a background thread can run after events posted from the main
            // thread in the meantime, so this subscriber can miss them.
            mainHandler.post(() -> registerOnBus(subscriber));
        }
    }

    public final void unregisterOnBus(final Object subscriber) {
        try {
            bus.unregister(subscriber);
        } catch (Exception e) {
            logger.error("{} attempted to unregister more than once", subscriber, e);
        }
    }

    public void unregister(final Object subscriber) {
        logger.debug("{} is unregistering to the LunaBus", subscriber);

        if (Looper.myLooper() == Looper.getMainLooper()) {

            try {
                bus.unregister(subscriber);
            } catch (Exception e) {
                logger.error("{} attempted to unregister more than once", subscriber, e);
            }
        } else {
            // An unregister queued from a background thread leaves the subscriber receiving events
            // until the handler runs it.
            mainHandler.post(() -> unregisterOnBus(subscriber));
        }
    }
}

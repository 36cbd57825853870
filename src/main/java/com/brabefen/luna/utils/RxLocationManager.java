/*
 * Injectable singleton that passes location requests to an RxLocationManagerDelegate without
 * adding logic of its own. getInstance fetches the same object from the app's dependency graph for
 * callers that cannot be injected.
 */
package com.brabefen.luna.utils;

import android.content.Context;
import android.location.Location;

import androidx.annotation.VisibleForTesting;

import com.brabefen.luna.Injector;

import io.reactivex.Single;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class RxLocationManager {

    public final RxLocationManagerDelegate delegate;

    @Inject
    public RxLocationManager(RxLocationManagerDelegate delegate) {
        this.delegate = delegate;
    }

    public static RxLocationManager getInstance() {
        return Injector.getAppEntryPoint().rxLocationManager();
    }

    @VisibleForTesting
    public void checkoutLocation(LocationResultDelegate callback, int numberOfUpdates, Runnable onCancellation) {
        this.delegate.checkoutLocation(callback, numberOfUpdates, onCancellation);
    }

    public Single<Location> getCurrentLocation(final Context context, int timeoutInSecs) {
        // Passes the caller's timeout along with a fixed third argument of 60.
        return delegate.getCurrentLocation(context, timeoutInSecs, 60);
    }

}

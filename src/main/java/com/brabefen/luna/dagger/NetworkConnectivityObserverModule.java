/*
 * Tells the singleton injection component how to build two network-watching objects from the
 * Application. The listener also receives the application-wide coroutine scope and the IO
 * dispatcher, while the observer needs only the Application.
 */
package com.brabefen.luna.dagger;

import android.app.Application;

import com.brabefen.luna.utils.NetworkConnectionListener;
import com.brabefen.luna.utils.rx.NetworkConnectivityObserver;

import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.components.SingletonComponent;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

@dagger.Module
@InstallIn(SingletonComponent.class)
public class NetworkConnectivityObserverModule {

    /**
     * Unscoped, so each request for a NetworkConnectionListener gets a newly constructed one. The
     * ApplicationScope and IODispatcher qualifiers decide which CoroutineScope and
     * CoroutineDispatcher bindings are injected.
     */
    @Provides
    public static NetworkConnectionListener provideNetworkConnectionListener(Application application,
                                                                             @ApplicationScope CoroutineScope scope,
                                                                             @IODispatcher CoroutineDispatcher dispatcher) {
        return new NetworkConnectionListener(application, scope, dispatcher);
    }

    @Provides
    public static NetworkConnectivityObserver provideNetworkObserver(Application application) {
        return new NetworkConnectivityObserver(application);
    }
}

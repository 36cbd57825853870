/*
 * Builds NetworkConnectionListener instances for the injection graph from three providers: the
 * Application, the ApplicationScope-qualified coroutine scope and the IODispatcher-qualified
 * dispatcher. The component passes those providers to create(). Each get() then pulls a value from
 * every provider in that order and calls the module's static method. The empty ScopeMetadata marks
 * the binding as unscoped, so nothing here is cached.
 */
package com.brabefen.luna.dagger;

import android.app.Application;

import com.brabefen.luna.utils.NetworkConnectionListener;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

@ScopeMetadata
@QualifierMetadata({"com.brabefen.luna.dagger.ApplicationScope", "com.brabefen.luna.dagger.IODispatcher"})
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class NetworkConnectivityObserverModule_ProvideNetworkConnectionListenerFactory implements Factory<NetworkConnectionListener> {
  // The providers are stored rather than their values, so each dependency is resolved only when a
  // listener is actually requested.
  public final Provider<Application> applicationProvider;

  public final Provider<CoroutineScope> scopeProvider;

  public final Provider<CoroutineDispatcher> dispatcherProvider;

  public NetworkConnectivityObserverModule_ProvideNetworkConnectionListenerFactory(
      Provider<Application> applicationProvider, Provider<CoroutineScope> scopeProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    this.applicationProvider = applicationProvider;
    this.scopeProvider = scopeProvider;
    this.dispatcherProvider = dispatcherProvider;
  }

  // Every call resolves all three providers and builds a new listener. Repeated injections
  // therefore never share an instance through this factory.
  @Override
  public NetworkConnectionListener get() {
    return provideNetworkConnectionListener(applicationProvider.get(), scopeProvider.get(), dispatcherProvider.get());
  }

  public static NetworkConnectivityObserverModule_ProvideNetworkConnectionListenerFactory create(
      Provider<Application> applicationProvider, Provider<CoroutineScope> scopeProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    return new NetworkConnectivityObserverModule_ProvideNetworkConnectionListenerFactory(applicationProvider, scopeProvider, dispatcherProvider);
  }

  // Static entry that works without a factory instance, given the three resolved values. A null
  // from the module throws NullPointerException.
  public static NetworkConnectionListener provideNetworkConnectionListener(Application application,
      CoroutineScope scope, CoroutineDispatcher dispatcher) {
    return Preconditions.checkNotNullFromProvides(NetworkConnectivityObserverModule.provideNetworkConnectionListener(application, scope, dispatcher));
  }
}

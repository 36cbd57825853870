/*
 * Dagger factory that builds a NetworkConnectionListener from a Context, a CoroutineScope and a
 * CoroutineDispatcher, each read from its own Provider. create makes the factory from the three
 * providers, and get pulls current values from them for each instance. newInstance is the plain
 * constructor call that get relies on.
 */
package com.brabefen.luna.utils;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

/**
 * Empty scope metadata marks the type as unscoped. The qualifier list records the ApplicationScope
 * and IODispatcher qualifiers that its dependencies are bound with.
 */
@ScopeMetadata
@QualifierMetadata({
        "com.brabefen.luna.dagger.ApplicationScope",
        "com.brabefen.luna.dagger.IODispatcher"
})
@DaggerGenerated
@SuppressWarnings({
        "unchecked",
        "rawtypes"
})
public final class NetworkConnectionListener_Factory implements Factory<NetworkConnectionListener> {
  public final Provider<Context> contextProvider;

  public final Provider<CoroutineScope> scopeProvider;

  public final Provider<CoroutineDispatcher> dispatcherProvider;

  public NetworkConnectionListener_Factory(Provider<Context> contextProvider,
      Provider<CoroutineScope> scopeProvider, Provider<CoroutineDispatcher> dispatcherProvider) {
    this.contextProvider = contextProvider;
    this.scopeProvider = scopeProvider;
    this.dispatcherProvider = dispatcherProvider;
  }

  @Override
  public NetworkConnectionListener get() {
    // Each provider is called anew, so every get builds a separate listener from whatever the
    // providers return at that moment.
    return newInstance(contextProvider.get(), scopeProvider.get(), dispatcherProvider.get());
  }

  public static NetworkConnectionListener_Factory create(Provider<Context> contextProvider,
      Provider<CoroutineScope> scopeProvider, Provider<CoroutineDispatcher> dispatcherProvider) {
    return new NetworkConnectionListener_Factory(contextProvider, scopeProvider, dispatcherProvider);
  }

  public static NetworkConnectionListener newInstance(Context context, CoroutineScope scope,
      CoroutineDispatcher dispatcher) {
    return new NetworkConnectionListener(context, scope, dispatcher);
  }
}

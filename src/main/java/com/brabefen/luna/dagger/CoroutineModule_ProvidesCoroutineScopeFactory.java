/*
 * Dagger factory that builds a CoroutineScope from a CoroutineDispatcher supplied by an injected
 * provider. The metadata lists two qualifiers, ApplicationScope and IODispatcher, which tie this
 * binding to a specific dispatcher and scope rather than to unqualified ones.
 */
package com.brabefen.luna.dagger;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata({
    "com.brabefen.luna.dagger.ApplicationScope",
    "com.brabefen.luna.dagger.IODispatcher"
})
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class CoroutineModule_ProvidesCoroutineScopeFactory implements Factory<CoroutineScope> {
  // Queried on every get(), so the dispatcher is fetched fresh before each scope is built.
  public final Provider<CoroutineDispatcher> dispatcherProvider;

  public CoroutineModule_ProvidesCoroutineScopeFactory(
      Provider<CoroutineDispatcher> dispatcherProvider) {
    this.dispatcherProvider = dispatcherProvider;
  }

  @Override
  public CoroutineScope get() {
    // Gets the dispatcher first and then passes it to the module. The Singleton scope is only
    // metadata; this method itself builds a new result each call.
    return providesCoroutineScope(dispatcherProvider.get());
  }

  public static CoroutineModule_ProvidesCoroutineScopeFactory create(
      Provider<CoroutineDispatcher> dispatcherProvider) {
    return new CoroutineModule_ProvidesCoroutineScopeFactory(dispatcherProvider);
  }

  public static CoroutineScope providesCoroutineScope(CoroutineDispatcher dispatcher) {
    // CoroutineModule is reached through its INSTANCE field, not a static method. A null scope
    // raises NullPointerException.
    return Preconditions.checkNotNullFromProvides(CoroutineModule.INSTANCE.providesCoroutineScope(dispatcher));
  }
}

/*
 * Builds SetupOnboardHelper from three providers: an application-scoped CoroutineScope, an IO
 * CoroutineDispatcher and a DebugModeManager. get() resolves each provider in that order at call
 * time and forwards the results to newInstance, which calls the constructor. create only wraps the
 * providers, and newInstance lets callers pass ready values without providers. The qualifier
 * metadata names the ApplicationScope and IODispatcher qualifiers that pick the scope and
 * dispatcher bindings.
 */
package com.brabefen.luna.onboard;

import com.brabefen.luna.system.debug.DebugModeManager;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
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
public final class SetupOnboardHelper_Factory implements Factory<SetupOnboardHelper> {
  public final Provider<CoroutineScope> applicationScopeProvider;

  public final Provider<CoroutineDispatcher> ioDispatcherProvider;

  public final Provider<DebugModeManager> debugModeManagerProvider;

  public SetupOnboardHelper_Factory(Provider<CoroutineScope> applicationScopeProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider,
      Provider<DebugModeManager> debugModeManagerProvider) {
    this.applicationScopeProvider = applicationScopeProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
    this.debugModeManagerProvider = debugModeManagerProvider;
  }

  @Override
  public SetupOnboardHelper get() {
    // Each call constructs a new helper; nothing here caches it, so single-instance behaviour for
    // the Singleton scope has to come from whatever wraps this factory.
    return newInstance(applicationScopeProvider.get(), ioDispatcherProvider.get(), debugModeManagerProvider.get());
  }

  public static SetupOnboardHelper_Factory create(
      Provider<CoroutineScope> applicationScopeProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider,
      Provider<DebugModeManager> debugModeManagerProvider) {
    return new SetupOnboardHelper_Factory(applicationScopeProvider, ioDispatcherProvider, debugModeManagerProvider);
  }

  // Argument order matches the SetupOnboardHelper constructor: scope, dispatcher, then debug mode
  // manager.
  public static SetupOnboardHelper newInstance(CoroutineScope applicationScope,
      CoroutineDispatcher ioDispatcher, DebugModeManager debugModeManager) {
    return new SetupOnboardHelper(applicationScope, ioDispatcher, debugModeManager);
  }
}

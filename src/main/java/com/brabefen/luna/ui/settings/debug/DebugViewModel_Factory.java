/*
 * Builds DebugViewModel instances for Dagger. get() constructs the view model with the IO
 * dispatcher, then sets its debugModeManager field through DebugViewModel_MembersInjector before
 * returning it. Each get() call asks both providers again and always returns a new view model;
 * whether the dispatcher or manager is shared depends on the providers passed in.
 */
package com.brabefen.luna.ui.settings.debug;

import com.brabefen.luna.system.debug.DebugModeManager;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

/**
 * The dispatcher dependency carries the IODispatcher qualifier, so the graph must bind a
 * CoroutineDispatcher under that qualifier.
 */
@QualifierMetadata({
    "com.brabefen.luna.dagger.IODispatcher"
})
@ScopeMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DebugViewModel_Factory implements Factory<DebugViewModel> {
  public final Provider<CoroutineDispatcher> ioDispatcherProvider;

  public final Provider<DebugModeManager> debugModeManagerProvider;

  public DebugViewModel_Factory(Provider<CoroutineDispatcher> ioDispatcherProvider,
      Provider<DebugModeManager> debugModeManagerProvider) {
    this.ioDispatcherProvider = ioDispatcherProvider;
    this.debugModeManagerProvider = debugModeManagerProvider;
  }

  @Override
  public DebugViewModel get() {
    // The field is set only after construction, so debugModeManager is still unset while the
    // DebugViewModel constructor runs.
    DebugViewModel instance = newInstance(ioDispatcherProvider.get());
    DebugViewModel_MembersInjector.injectDebugModeManager(instance, debugModeManagerProvider.get());
    return instance;
  }

  public static DebugViewModel_Factory create(
      Provider<CoroutineDispatcher> ioDispatcherProvider,
      Provider<DebugModeManager> debugModeManagerProvider) {
    return new DebugViewModel_Factory(ioDispatcherProvider, debugModeManagerProvider);
  }

  public static DebugViewModel newInstance(CoroutineDispatcher ioDispatcher) {
    return new DebugViewModel(ioDispatcher);
  }
}

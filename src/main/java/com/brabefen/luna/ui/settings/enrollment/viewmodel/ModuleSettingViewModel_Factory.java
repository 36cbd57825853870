/*
 * Builds ModuleSettingViewModel instances from a ModuleSettings state given at call time, plus a
 * LockRepository and a CoroutineDispatcher drawn from providers. The IODispatcher qualifier in the
 * metadata marks the dispatcher source. get reads both providers on each call and passes the
 * values to newInstance, which calls the constructor.
 */
package com.brabefen.luna.ui.settings.enrollment.viewmodel;

import com.brabefen.luna.repository.LockRepository;
import com.brabefen.luna.ui.settings.enrollment.model.ModuleConfigViewState;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

@ScopeMetadata
@QualifierMetadata("com.brabefen.luna.dagger.IODispatcher")
@DaggerGenerated
public final class ModuleSettingViewModel_Factory {
  public final Provider<LockRepository> lockRepositoryProvider;

  /**
   * A new value is pulled from this provider on every get, and it becomes the view model's
   * dispatcher.
   */
  public final Provider<CoroutineDispatcher> dispatcherProvider;

  public ModuleSettingViewModel_Factory(Provider<LockRepository> lockRepositoryProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    this.lockRepositoryProvider = lockRepositoryProvider;
    this.dispatcherProvider = dispatcherProvider;
  }

  /**
   * Unlike the sibling factories, the state comes first, ahead of the repository and the
   * dispatcher, because the constructor takes it in that position.
   */
  public ModuleSettingViewModel get(ModuleConfigViewState.ModuleSettings moduleSettings) {
    return newInstance(moduleSettings, lockRepositoryProvider.get(), dispatcherProvider.get());
  }

  /**
   * Only captures the providers; resolution is deferred to get.
   */
  public static ModuleSettingViewModel_Factory create(Provider<LockRepository> lockRepositoryProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    return new ModuleSettingViewModel_Factory(lockRepositoryProvider, dispatcherProvider);
  }

  /**
   * Static constructor path for callers that already hold the repository and dispatcher.
   */
  public static ModuleSettingViewModel newInstance(ModuleConfigViewState.ModuleSettings moduleSettings,
      LockRepository lockRepository, CoroutineDispatcher dispatcher) {
    return new ModuleSettingViewModel(moduleSettings, lockRepository, dispatcher);
  }
}

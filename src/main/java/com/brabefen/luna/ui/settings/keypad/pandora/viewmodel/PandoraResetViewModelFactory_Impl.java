/*
 * Adapts PandoraResetViewModel_Factory to the PandoraResetViewModelFactory interface: callers pass
 * the lock id and both dispatchers when they create a view model, and the delegate supplies the
 * injected dependencies.
 */
package com.brabefen.luna.ui.settings.keypad.pandora.viewmodel;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

@DaggerGenerated
public final class PandoraResetViewModelFactory_Impl implements PandoraResetViewModelFactory {
  public final PandoraResetViewModel_Factory delegateFactory;

  public PandoraResetViewModelFactory_Impl(PandoraResetViewModel_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public PandoraResetViewModel create(String lockId, CoroutineDispatcher ioDispatcher,
      CoroutineDispatcher defaultDispatcher) {
    // Each call builds a new view model, and the delegate reads its providers again for every
    // call.
    return delegateFactory.get(lockId, ioDispatcher, defaultDispatcher);
  }

  /**
   * Both static methods wrap one adapter in an InstanceFactory; they differ only in whether a
   * javax.inject or a dagger.internal Provider is returned.
   */
  public static javax.inject.Provider<PandoraResetViewModelFactory> create(
      PandoraResetViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new PandoraResetViewModelFactory_Impl(delegateFactory));
  }

  public static Provider<PandoraResetViewModelFactory> createFactoryProvider(
      PandoraResetViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new PandoraResetViewModelFactory_Impl(delegateFactory));
  }
}

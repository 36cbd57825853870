/*
 * Builds a HubSetupViewModel from two providers. get() resolves a repository and a dispatcher on
 * each call and passes them to newInstance, which is the only place in this file that calls the
 * constructor. The dispatcher binding carries the IODispatcher qualifier named on the class.
 */
package com.brabefen.luna.alarms.hub_setup;

import com.brabefen.luna.alarms.data.AlarmRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

@ScopeMetadata
@QualifierMetadata("com.brabefen.luna.dagger.IODispatcher")
@DaggerGenerated
public final class HubSetupViewModel_Factory implements Factory<HubSetupViewModel> {
  public final Provider<AlarmRepository> repositoryProvider;

  public final Provider<CoroutineDispatcher> dispatcherProvider;

  public HubSetupViewModel_Factory(Provider<AlarmRepository> repositoryProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    this.repositoryProvider = repositoryProvider;
    this.dispatcherProvider = dispatcherProvider;
  }

  @Override
  public HubSetupViewModel get() {
    // Both providers are asked again on every call, so whether instances are shared depends on how
    // the providers are bound, not on this factory.
    return newInstance(repositoryProvider.get(), dispatcherProvider.get());
  }

  /**
   * Only stores the providers; nothing is resolved until get() runs.
   */
  public static HubSetupViewModel_Factory create(Provider<AlarmRepository> repositoryProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    return new HubSetupViewModel_Factory(repositoryProvider, dispatcherProvider);
  }

  public static HubSetupViewModel newInstance(AlarmRepository repository,
      CoroutineDispatcher dispatcher) {
    return new HubSetupViewModel(repository, dispatcher);
  }
}

/*
 * Builds UniversalDeviceSetupViewModel for injection with no per-call arguments. get() takes a
 * dispatcher and a HouseRepository from its providers and hands them to newInstance, which calls
 * the constructor. Unlike the location view model, it implements Factory, matching its direct
 * binding into the plain ViewModel map. create() only stores the providers; nothing is resolved
 * until get() runs.
 */
package com.brabefen.luna.ui.common.universal.setup.viewmodel;

import com.brabefen.luna.repository.HouseRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

@ScopeMetadata
@QualifierMetadata("com.brabefen.luna.dagger.MainDispatcher")
@DaggerGenerated
public final class UniversalDeviceSetupViewModel_Factory implements Factory<UniversalDeviceSetupViewModel> {
  public final Provider<CoroutineDispatcher> dispatcherProvider;

  public final Provider<HouseRepository> repositoryProvider;

  public UniversalDeviceSetupViewModel_Factory(Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<HouseRepository> repositoryProvider) {
    this.dispatcherProvider = dispatcherProvider;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public UniversalDeviceSetupViewModel get() {
    // Providers are read on every call, so each view model gets whatever instances their scopes
    // return, and each call constructs a new view model.
    return newInstance(dispatcherProvider.get(), repositoryProvider.get());
  }

  public static UniversalDeviceSetupViewModel_Factory create(
      Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<HouseRepository> repositoryProvider) {
    return new UniversalDeviceSetupViewModel_Factory(dispatcherProvider, repositoryProvider);
  }

  public static UniversalDeviceSetupViewModel newInstance(CoroutineDispatcher dispatcher,
      HouseRepository repository) {
    return new UniversalDeviceSetupViewModel(dispatcher, repository);
  }
}

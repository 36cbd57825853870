/*
 * Builds UniversalLocationViewModel instances that mix two values given per call, houseId and
 * initialSelectedLocationName, with two injected ones, a dispatcher and a HouseRepository. get()
 * resolves both providers at call time and passes all four to newInstance, which calls the
 * constructor in that order. The class does not implement Factory, since its get needs the two
 * strings.
 */
package com.brabefen.luna.ui.common.universal.location.viewmodel;

import com.brabefen.luna.repository.HouseRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

@ScopeMetadata
@QualifierMetadata("com.brabefen.luna.dagger.MainDispatcher")
@DaggerGenerated
public final class UniversalLocationViewModel_Factory {
  public final Provider<CoroutineDispatcher> dispatcherProvider;

  public final Provider<HouseRepository> repositoryProvider;

  public UniversalLocationViewModel_Factory(Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<HouseRepository> repositoryProvider) {
    this.dispatcherProvider = dispatcherProvider;
    this.repositoryProvider = repositoryProvider;
  }

  public UniversalLocationViewModel get(String houseId, String initialSelectedLocationName) {
    return newInstance(houseId, initialSelectedLocationName, dispatcherProvider.get(), repositoryProvider.get());
  }

  public static UniversalLocationViewModel_Factory create(
      Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<HouseRepository> repositoryProvider) {
    return new UniversalLocationViewModel_Factory(dispatcherProvider, repositoryProvider);
  }

  public static UniversalLocationViewModel newInstance(String houseId,
      String initialSelectedLocationName, CoroutineDispatcher dispatcher,
      HouseRepository repository) {
    return new UniversalLocationViewModel(houseId, initialSelectedLocationName, dispatcher, repository);
  }
}

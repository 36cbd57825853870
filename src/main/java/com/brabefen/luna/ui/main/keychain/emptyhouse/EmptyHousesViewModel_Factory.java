/*
 * Builds EmptyHousesViewModel instances from a HouseRepository provider and a UI state passed at
 * call time. get fetches the repository and hands both values to newInstance, which calls the
 * constructor.
 */
package com.brabefen.luna.ui.main.keychain.emptyhouse;

import com.brabefen.luna.repository.HouseRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class EmptyHousesViewModel_Factory {
  public final Provider<HouseRepository> houseRepositoryProvider;

  public EmptyHousesViewModel_Factory(Provider<HouseRepository> houseRepositoryProvider) {
    this.houseRepositoryProvider = houseRepositoryProvider;
  }

  /**
   * The provider is asked on every call, so two view models share a repository only if the
   * provider returns the same object.
   */
  public EmptyHousesViewModel get(EmptyHousesViewModel.EmptyHousesUiState uiState) {
    return newInstance(houseRepositoryProvider.get(), uiState);
  }

  public static EmptyHousesViewModel_Factory create(
      Provider<HouseRepository> houseRepositoryProvider) {
    return new EmptyHousesViewModel_Factory(houseRepositoryProvider);
  }

  public static EmptyHousesViewModel newInstance(HouseRepository houseRepository,
      EmptyHousesViewModel.EmptyHousesUiState uiState) {
    return new EmptyHousesViewModel(houseRepository, uiState);
  }
}

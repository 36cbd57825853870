/*
 * Creates BarcodeScanViewModel instances for Dagger. It reads the repository from its provider
 * each time get is called, so every call builds a new view model with whatever repository the
 * provider returns.
 */
package com.brabefen.luna.viewmodel;

import com.brabefen.luna.repository.capabilities.BridgeCapabilitiesRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class BarcodeScanViewModel_Factory implements Factory<BarcodeScanViewModel> {
  public final Provider<BridgeCapabilitiesRepository> repositoryProvider;

  public BarcodeScanViewModel_Factory(Provider<BridgeCapabilitiesRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public BarcodeScanViewModel get() {
    // Reads the provider at call time instead of at factory construction, so the repository
    // binding's own scoping decides whether instances are shared.
    return newInstance(repositoryProvider.get());
  }

  public static BarcodeScanViewModel_Factory create(
      Provider<BridgeCapabilitiesRepository> repositoryProvider) {
    return new BarcodeScanViewModel_Factory(repositoryProvider);
  }

  /**
   * Lets a caller build the view model from an existing repository without going through a
   * provider.
   */
  public static BarcodeScanViewModel newInstance(
      BridgeCapabilitiesRepository bridgeCapabilitiesRepository) {
    return new BarcodeScanViewModel(bridgeCapabilitiesRepository);
  }
}

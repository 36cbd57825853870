/*
 * Builds ChooseWifiOptionsV2ViewModel instances from two caller-supplied values, bridgeId and the
 * repository, plus two values drawn from injected providers: a CoroutineDispatcher under the
 * IODispatcher qualifier metadata and a BridgeRepository. The providers are held for the factory's
 * life and queried on each get, so whether the dispatcher or bridge repository is shared depends
 * on what those providers return.
 */
package com.brabefen.luna.ui.setup.chooseWifi.version2.viewModel;

import com.brabefen.luna.repository.bridge.BridgeRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

@ScopeMetadata
@QualifierMetadata("com.brabefen.luna.dagger.IODispatcher")
@DaggerGenerated
public final class ChooseWifiOptionsV2ViewModel_Factory {
  public final Provider<CoroutineDispatcher> dispatcherProvider;

  public final Provider<BridgeRepository> bridgeRepositoryProvider;

  public ChooseWifiOptionsV2ViewModel_Factory(
      Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<BridgeRepository> bridgeRepositoryProvider) {
    this.dispatcherProvider = dispatcherProvider;
    this.bridgeRepositoryProvider = bridgeRepositoryProvider;
  }

  public ChooseWifiOptionsV2ViewModel get(String bridgeId, ChooseWifiOptionsV2Repository repository) {
    // Order matters because newInstance interleaves caller and injected values: bridgeId,
    // dispatcher, repository, then bridgeRepository.
    return newInstance(bridgeId, dispatcherProvider.get(), repository, bridgeRepositoryProvider.get());
  }

  public static ChooseWifiOptionsV2ViewModel_Factory create(
      Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<BridgeRepository> bridgeRepositoryProvider) {
    return new ChooseWifiOptionsV2ViewModel_Factory(dispatcherProvider, bridgeRepositoryProvider);
  }

  /**
   * Usable without any providers when a caller already holds all four dependencies.
   */
  public static ChooseWifiOptionsV2ViewModel newInstance(String bridgeId,
      CoroutineDispatcher dispatcher, ChooseWifiOptionsV2Repository repository,
      BridgeRepository bridgeRepository) {
    return new ChooseWifiOptionsV2ViewModel(bridgeId, dispatcher, repository, bridgeRepository);
  }
}

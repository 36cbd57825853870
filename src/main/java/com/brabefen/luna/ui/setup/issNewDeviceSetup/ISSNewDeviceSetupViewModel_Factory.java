/*
 * Builds ISSNewDeviceSetupViewModel from the setup repository, the bridge capabilities repository
 * and a coroutine dispatcher. get() takes one value from each of the three providers, in that
 * order, and hands them to newInstance, which calls the constructor. The qualifier metadata names
 * IODispatcher, which marks the dispatcher binding that feeds dispatcherProvider.
 */
package com.brabefen.luna.ui.setup.issNewDeviceSetup;

import com.brabefen.luna.repository.capabilities.BridgeCapabilitiesRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

@ScopeMetadata
@QualifierMetadata("com.brabefen.luna.dagger.IODispatcher")
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class ISSNewDeviceSetupViewModel_Factory implements Factory<ISSNewDeviceSetupViewModel> {
  public final Provider<ISSNewDeviceSetupRepository> repositoryProvider;

  public final Provider<BridgeCapabilitiesRepository> bridgeCapabilitiesRepositoryProvider;

  // Qualified binding: the graph supplies the dispatcher bound under IODispatcher here, not an
  // unqualified dispatcher.
  public final Provider<CoroutineDispatcher> dispatcherProvider;

  public ISSNewDeviceSetupViewModel_Factory(Provider<ISSNewDeviceSetupRepository> repositoryProvider,
      Provider<BridgeCapabilitiesRepository> bridgeCapabilitiesRepositoryProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    this.repositoryProvider = repositoryProvider;
    this.bridgeCapabilitiesRepositoryProvider = bridgeCapabilitiesRepositoryProvider;
    this.dispatcherProvider = dispatcherProvider;
  }

  @Override
  public ISSNewDeviceSetupViewModel get() {
    // Builds a new view model on every call; keeping it across configuration changes is the job of
    // the ViewModelStore that holds it.
    return newInstance(repositoryProvider.get(), bridgeCapabilitiesRepositoryProvider.get(), dispatcherProvider.get());
  }

  public static ISSNewDeviceSetupViewModel_Factory create(
      Provider<ISSNewDeviceSetupRepository> repositoryProvider,
      Provider<BridgeCapabilitiesRepository> bridgeCapabilitiesRepositoryProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    return new ISSNewDeviceSetupViewModel_Factory(repositoryProvider, bridgeCapabilitiesRepositoryProvider, dispatcherProvider);
  }

  public static ISSNewDeviceSetupViewModel newInstance(ISSNewDeviceSetupRepository repository,
      BridgeCapabilitiesRepository bridgeCapabilitiesRepository, CoroutineDispatcher dispatcher) {
    return new ISSNewDeviceSetupViewModel(repository, bridgeCapabilitiesRepository, dispatcher);
  }
}

/*
 * Builds ScanKeypadViewModel instances by joining a lock address supplied by the caller with three
 * injected dependencies. The constructor only stores the providers and resolves nothing.
 * Resolution happens in get, which pulls one value from each provider and hands them, with the
 * address, to newInstance. The qualifier metadata records IODispatcher as a qualifier in use among
 * these dependencies.
 */
package com.brabefen.luna.keypads.keypadScanSetup.viewModels;

import com.brabefen.luna.repository.KeypadRepository;
import com.brabefen.luna.repository.capabilities.SetupResourcesRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

@ScopeMetadata
@QualifierMetadata("com.brabefen.luna.dagger.IODispatcher")
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ScanKeypadViewModel_Factory {
  public final Provider<SetupResourcesRepository> setupResourcesProvider;

  public final Provider<KeypadRepository> keypadRepositoryProvider;

  public final Provider<CoroutineDispatcher> dispatcherProvider;

  public ScanKeypadViewModel_Factory(Provider<SetupResourcesRepository> setupResourcesProvider,
      Provider<KeypadRepository> keypadRepositoryProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    this.setupResourcesProvider = setupResourcesProvider;
    this.keypadRepositoryProvider = keypadRepositoryProvider;
    this.dispatcherProvider = dispatcherProvider;
  }

  public static ScanKeypadViewModel_Factory create(
      Provider<SetupResourcesRepository> setupResourcesProvider,
      Provider<KeypadRepository> keypadRepositoryProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    // Static entry point for wiring; it adds nothing beyond calling the constructor.
    return new ScanKeypadViewModel_Factory(setupResourcesProvider, keypadRepositoryProvider, dispatcherProvider);
  }

  public static ScanKeypadViewModel newInstance(String lockAddress,
      SetupResourcesRepository setupResources, KeypadRepository keypadRepository,
      CoroutineDispatcher dispatcher) {
    // The argument order must match the ScanKeypadViewModel constructor: the address comes first
    // and the dispatcher last.
    return new ScanKeypadViewModel(lockAddress, setupResources, keypadRepository, dispatcher);
  }

  public ScanKeypadViewModel get(String lockAddress) {
    // Every call asks each provider again, so whether repositories are shared between view models
    // depends on how those providers are bound, not on this factory.
    return newInstance(lockAddress, setupResourcesProvider.get(), keypadRepositoryProvider.get(), dispatcherProvider.get());
  }
}

/*
 * Builds KeypadSetupViewModel instances by combining a KeypadSetupDataProvider supplied by the
 * caller with three injected dependencies: a KeypadCapabilitiesRepository, a LockRepository and a
 * CoroutineDispatcher. The qualifier metadata records that the dispatcher binding carries the
 * IODispatcher qualifier. create() assembles the factory from providers. get() resolves them for
 * each view model, and newInstance() is the plain constructor call that both paths end in.
 */
package com.brabefen.luna.keypads.setupFlows;

import com.brabefen.luna.repository.KeypadCapabilitiesRepository;
import com.brabefen.luna.repository.LockRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

@QualifierMetadata("com.brabefen.luna.dagger.IODispatcher")
@ScopeMetadata
@DaggerGenerated
public final class KeypadSetupViewModel_Factory {
  /**
   * Queried afresh in every get() call, as are the other two providers.
   */
  public final Provider<KeypadCapabilitiesRepository> keypadCapabilitiesRepositoryProvider;

  public final Provider<LockRepository> lockRepositoryProvider;

  public final Provider<CoroutineDispatcher> dispatcherProvider;

  public KeypadSetupViewModel_Factory(
      Provider<KeypadCapabilitiesRepository> keypadCapabilitiesRepositoryProvider,
      Provider<LockRepository> lockRepositoryProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    this.keypadCapabilitiesRepositoryProvider = keypadCapabilitiesRepositoryProvider;
    this.lockRepositoryProvider = lockRepositoryProvider;
    this.dispatcherProvider = dispatcherProvider;
  }

  /**
   * All three providers are read on each call, so each view model receives the instances their
   * bindings return. Only keypadSetupDataProvider comes from the caller, and it goes last.
   */
  public KeypadSetupViewModel get(KeypadSetupDataProvider keypadSetupDataProvider) {
    return newInstance(keypadCapabilitiesRepositoryProvider.get(), lockRepositoryProvider.get(), dispatcherProvider.get(), keypadSetupDataProvider);
  }

  public static KeypadSetupViewModel_Factory create(
      Provider<KeypadCapabilitiesRepository> keypadCapabilitiesRepositoryProvider,
      Provider<LockRepository> lockRepositoryProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    return new KeypadSetupViewModel_Factory(keypadCapabilitiesRepositoryProvider, lockRepositoryProvider, dispatcherProvider);
  }

  /**
   * Argument order follows the KeypadSetupViewModel constructor: capabilities repository, lock
   * repository, dispatcher, then the data provider. Swapping the two repositories would not
   * compile, because their types differ.
   */
  public static KeypadSetupViewModel newInstance(
      KeypadCapabilitiesRepository keypadCapabilitiesRepository, LockRepository lockRepository,
      CoroutineDispatcher ioDispatcher, KeypadSetupDataProvider keypadSetupDataProvider) {
    return new KeypadSetupViewModel(keypadCapabilitiesRepository, lockRepository, ioDispatcher, keypadSetupDataProvider);
  }
}

/*
 * Builds KeypadResourcesViewModel instances from two injected dependencies and a keypad id given
 * by the caller. It does not implement Factory, because get takes an argument that no provider can
 * supply. KeypadResourcesViewModelFactory_Impl wraps it to serve the assisted factory interface.
 */
package com.brabefen.luna.keypads.common.viewmodel;

import com.brabefen.luna.repository.DeviceResourceRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

@ScopeMetadata
@QualifierMetadata("com.brabefen.luna.dagger.IODispatcher")
@DaggerGenerated
public final class KeypadResourcesViewModel_Factory {
  /**
   * Yields the dispatcher bound under the IODispatcher qualifier named in the metadata above.
   */
  public final Provider<CoroutineDispatcher> dispatcherProvider;

  public final Provider<DeviceResourceRepository> repositoryProvider;

  public KeypadResourcesViewModel_Factory(Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<DeviceResourceRepository> repositoryProvider) {
    this.dispatcherProvider = dispatcherProvider;
    this.repositoryProvider = repositoryProvider;
  }

  /**
   * Both providers are queried on every call. The keypad id is passed straight to the constructor
   * as the third argument.
   */
  public KeypadResourcesViewModel get(String keypadId) {
    return newInstance(dispatcherProvider.get(), repositoryProvider.get(), keypadId);
  }

  public static KeypadResourcesViewModel_Factory create(
      Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<DeviceResourceRepository> repositoryProvider) {
    return new KeypadResourcesViewModel_Factory(dispatcherProvider, repositoryProvider);
  }

  /**
   * Takes every dependency directly, so the view model can be built without providers, for example
   * from a test.
   */
  public static KeypadResourcesViewModel newInstance(CoroutineDispatcher dispatcher,
      DeviceResourceRepository repository, String keypadId) {
    return new KeypadResourcesViewModel(dispatcher, repository, keypadId);
  }
}

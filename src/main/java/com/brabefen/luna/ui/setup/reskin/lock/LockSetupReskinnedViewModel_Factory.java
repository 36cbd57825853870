/*
 * Builds LockSetupReskinnedViewModel from a caller-supplied LockSetupReskinnedUiState and six
 * dependencies held as providers. Because the providers themselves are stored, each get() resolves
 * every dependency again; whether the instances are shared is set by each provider's scoping. get
 * gathers the values and forwards them to newInstance, which calls the constructor directly.
 */
package com.brabefen.luna.ui.setup.reskin.lock;

import androidx.lifecycle.SavedStateHandle;

import com.brabefen.luna.network.http.BrandedUrlCreator;
import com.brabefen.luna.repository.DeviceResourceRepository;
import com.brabefen.luna.repository.LockRepository;
import com.brabefen.luna.repository.capabilities.LockCapabilitiesRepository;
import com.brabefen.luna.utils.NetworkConnectionListener;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class LockSetupReskinnedViewModel_Factory {
  public final Provider<DeviceResourceRepository> deviceResourceRepositoryProvider;

  public final Provider<LockCapabilitiesRepository> lockCapabilitiesRepositoryProvider;

  public final Provider<NetworkConnectionListener> networkConnectionListenerProvider;

  public final Provider<SavedStateHandle> savedStateHandleProvider;

  public final Provider<BrandedUrlCreator> brandedUrlCreatorProvider;

  // Six providers are stored, and each one is called exactly once per get().
  public final Provider<LockRepository> lockRepositoryProvider;

  public LockSetupReskinnedViewModel_Factory(
      Provider<DeviceResourceRepository> deviceResourceRepositoryProvider,
      Provider<LockCapabilitiesRepository> lockCapabilitiesRepositoryProvider,
      Provider<NetworkConnectionListener> networkConnectionListenerProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<BrandedUrlCreator> brandedUrlCreatorProvider,
      Provider<LockRepository> lockRepositoryProvider) {
    this.deviceResourceRepositoryProvider = deviceResourceRepositoryProvider;
    this.lockCapabilitiesRepositoryProvider = lockCapabilitiesRepositoryProvider;
    this.networkConnectionListenerProvider = networkConnectionListenerProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.brandedUrlCreatorProvider = brandedUrlCreatorProvider;
    this.lockRepositoryProvider = lockRepositoryProvider;
  }

  public LockSetupReskinnedViewModel get(LockSetupReskinnedUiState uiState) {
    // The uiState goes fourth, between the NetworkConnectionListener and the SavedStateHandle, to
    // match newInstance's parameter order. Moving it elsewhere would not compile, because its type
    // differs from each neighbour's.
    return newInstance(deviceResourceRepositoryProvider.get(), lockCapabilitiesRepositoryProvider.get(), networkConnectionListenerProvider.get(), uiState, savedStateHandleProvider.get(), brandedUrlCreatorProvider.get(), lockRepositoryProvider.get());
  }

  // Only stores the providers. No dependency is resolved until get().
  public static LockSetupReskinnedViewModel_Factory create(
      Provider<DeviceResourceRepository> deviceResourceRepositoryProvider,
      Provider<LockCapabilitiesRepository> lockCapabilitiesRepositoryProvider,
      Provider<NetworkConnectionListener> networkConnectionListenerProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<BrandedUrlCreator> brandedUrlCreatorProvider,
      Provider<LockRepository> lockRepositoryProvider) {
    return new LockSetupReskinnedViewModel_Factory(deviceResourceRepositoryProvider, lockCapabilitiesRepositoryProvider, networkConnectionListenerProvider, savedStateHandleProvider, brandedUrlCreatorProvider, lockRepositoryProvider);
  }

  // Parameters follow the ViewModel constructor's order: three dependencies, then uiState, then
  // three more.
  public static LockSetupReskinnedViewModel newInstance(
      DeviceResourceRepository deviceResourceRepository,
      LockCapabilitiesRepository lockCapabilitiesRepository,
      NetworkConnectionListener networkConnectionListener, LockSetupReskinnedUiState uiState,
      SavedStateHandle savedStateHandle, BrandedUrlCreator brandedUrlCreator,
      LockRepository lockRepository) {
    return new LockSetupReskinnedViewModel(deviceResourceRepository, lockCapabilitiesRepository, networkConnectionListener, uiState, savedStateHandle, brandedUrlCreator, lockRepository);
  }
}

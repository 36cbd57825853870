/*
 * Builds BridgeSetupReskinnedViewModel from three providers: device resource repository, saved
 * state handle and branded URL creator. get() asks each provider for a value and passes the
 * results to newInstance in constructor order. create() wraps the providers.
 */
package com.brabefen.luna.ui.setup.bridgeV2.reskinned;

import androidx.lifecycle.SavedStateHandle;

import com.brabefen.luna.network.http.BrandedUrlCreator;
import com.brabefen.luna.repository.DeviceResourceRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class BridgeSetupReskinnedViewModel_Factory implements Factory<BridgeSetupReskinnedViewModel> {
  /**
   * The three providers are stored as given, and each get() call reads from them again.
   */
  public final Provider<DeviceResourceRepository> deviceResourceRepositoryProvider;

  public final Provider<SavedStateHandle> savedStateHandleProvider;

  public final Provider<BrandedUrlCreator> brandedUrlCreatorProvider;

  public BridgeSetupReskinnedViewModel_Factory(
      Provider<DeviceResourceRepository> deviceResourceRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<BrandedUrlCreator> brandedUrlCreatorProvider) {
    this.deviceResourceRepositoryProvider = deviceResourceRepositoryProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.brandedUrlCreatorProvider = brandedUrlCreatorProvider;
  }

  @Override
  public BridgeSetupReskinnedViewModel get() {
    // Each call builds a new view model and calls get() on each of the three providers again.
    return newInstance(deviceResourceRepositoryProvider.get(), savedStateHandleProvider.get(), brandedUrlCreatorProvider.get());
  }

  /**
   * Only stores the providers; nothing is resolved until get() runs.
   */
  public static BridgeSetupReskinnedViewModel_Factory create(
      Provider<DeviceResourceRepository> deviceResourceRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<BrandedUrlCreator> brandedUrlCreatorProvider) {
    return new BridgeSetupReskinnedViewModel_Factory(deviceResourceRepositoryProvider, savedStateHandleProvider, brandedUrlCreatorProvider);
  }

  public static BridgeSetupReskinnedViewModel newInstance(
      DeviceResourceRepository deviceResourceRepository, SavedStateHandle savedStateHandle,
      BrandedUrlCreator brandedUrlCreator) {
    // The arguments are passed straight to the constructor in the same order, so a change to the
    // constructor's parameters must be made here as well.
    return new BridgeSetupReskinnedViewModel(deviceResourceRepository, savedStateHandle, brandedUrlCreator);
  }
}

/*
 * Builds InstallationInstructionReskinnedViewModel from a caller-supplied
 * InstallationInstructionUiState plus a DeviceResourceRepository, SavedStateHandle and
 * BrandedUrlCreator taken from providers. It stores the providers rather than their values, so
 * each get() asks them again, and whether the dependencies are shared depends on each provider's
 * own scoping. get resolves the providers and hands everything to newInstance, which is the plain
 * constructor call.
 */
package com.brabefen.luna.ui.setup.reskin.installation;

import androidx.lifecycle.SavedStateHandle;

import com.brabefen.luna.network.http.BrandedUrlCreator;
import com.brabefen.luna.repository.DeviceResourceRepository;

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
public final class InstallationInstructionReskinnedViewModel_Factory {
  public final Provider<DeviceResourceRepository> deviceResourceRepositoryProvider;

  public final Provider<SavedStateHandle> savedStateHandleProvider;

  public final Provider<BrandedUrlCreator> brandedUrlCreatorProvider;

  public InstallationInstructionReskinnedViewModel_Factory(
      Provider<DeviceResourceRepository> deviceResourceRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<BrandedUrlCreator> brandedUrlCreatorProvider) {
    this.deviceResourceRepositoryProvider = deviceResourceRepositoryProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.brandedUrlCreatorProvider = brandedUrlCreatorProvider;
  }

  // The UI state is never injected. InstallationInstructionReskinnedViewModelFactory_Impl.create
  // passes the caller's value through here.
  public InstallationInstructionReskinnedViewModel get(InstallationInstructionUiState uiState) {
    return newInstance(uiState, deviceResourceRepositoryProvider.get(), savedStateHandleProvider.get(), brandedUrlCreatorProvider.get());
  }

  // Stores the providers without calling them. Nothing is resolved until get().
  public static InstallationInstructionReskinnedViewModel_Factory create(
      Provider<DeviceResourceRepository> deviceResourceRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<BrandedUrlCreator> brandedUrlCreatorProvider) {
    return new InstallationInstructionReskinnedViewModel_Factory(deviceResourceRepositoryProvider, savedStateHandleProvider, brandedUrlCreatorProvider);
  }

  // Takes arguments in the ViewModel constructor's order, with uiState first.
  public static InstallationInstructionReskinnedViewModel newInstance(
      InstallationInstructionUiState uiState, DeviceResourceRepository deviceResourceRepository,
      SavedStateHandle savedStateHandle, BrandedUrlCreator brandedUrlCreator) {
    return new InstallationInstructionReskinnedViewModel(uiState, deviceResourceRepository, savedStateHandle, brandedUrlCreator);
  }
}

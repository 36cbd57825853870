/*
 * Builds DeviceFoundViewModel instances from a SetupResourcesResponse supplied by the caller and a
 * ShowInstallationOptionalUseCase drawn from an injected provider. get combines the two values,
 * and newInstance performs the actual construction. Callers that already hold both values can call
 * newInstance directly and bypass the provider.
 */
package com.brabefen.luna.ui.setup.issNewDeviceSetup.deviceFound;

import com.brabefen.luna.model.SetupResourcesResponse;
import com.brabefen.luna.ui.setup.reskin.usecase.ShowInstallationOptionalUseCase;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class DeviceFoundViewModel_Factory {
  public final Provider<ShowInstallationOptionalUseCase> showInstallationOptionalUseCaseProvider;

  public DeviceFoundViewModel_Factory(
      Provider<ShowInstallationOptionalUseCase> showInstallationOptionalUseCaseProvider) {
    this.showInstallationOptionalUseCaseProvider = showInstallationOptionalUseCaseProvider;
  }

  public DeviceFoundViewModel get(SetupResourcesResponse setupResourcesResponse) {
    // The use case is fetched from the provider on every call, so two view models built here may
    // or may not share one use case; that depends on the provider's scope.
    return newInstance(setupResourcesResponse, showInstallationOptionalUseCaseProvider.get());
  }

  public static DeviceFoundViewModel_Factory create(
      Provider<ShowInstallationOptionalUseCase> showInstallationOptionalUseCaseProvider) {
    return new DeviceFoundViewModel_Factory(showInstallationOptionalUseCaseProvider);
  }

  public static DeviceFoundViewModel newInstance(SetupResourcesResponse setupResourcesResponse,
      ShowInstallationOptionalUseCase showInstallationOptionalUseCase) {
    return new DeviceFoundViewModel(setupResourcesResponse, showInstallationOptionalUseCase);
  }
}

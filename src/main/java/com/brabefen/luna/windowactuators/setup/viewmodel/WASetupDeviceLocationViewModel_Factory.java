/*
 * Produces WASetupDeviceLocationViewModel objects for Dagger from one provider of the setup hub
 * repository. The provider is stored by create() or the constructor, and get() resolves it and
 * passes the repository to newInstance, which calls the view model constructor. The empty
 * qualifier metadata means the repository binding is unqualified.
 */
package com.brabefen.luna.windowactuators.setup.viewmodel;

import com.brabefen.luna.windowactuators.repository.WindowActuatorSetupHubRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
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
public final class WASetupDeviceLocationViewModel_Factory implements Factory<WASetupDeviceLocationViewModel> {
  public final Provider<WindowActuatorSetupHubRepository> repositoryProvider;

  public WASetupDeviceLocationViewModel_Factory(
      Provider<WindowActuatorSetupHubRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public WASetupDeviceLocationViewModel get() {
    // Each call returns a new view model and asks the provider for the repository again.
    return newInstance(repositoryProvider.get());
  }

  public static WASetupDeviceLocationViewModel_Factory create(
      Provider<WindowActuatorSetupHubRepository> repositoryProvider) {
    return new WASetupDeviceLocationViewModel_Factory(repositoryProvider);
  }

  public static WASetupDeviceLocationViewModel newInstance(
      WindowActuatorSetupHubRepository repository) {
    return new WASetupDeviceLocationViewModel(repository);
  }
}

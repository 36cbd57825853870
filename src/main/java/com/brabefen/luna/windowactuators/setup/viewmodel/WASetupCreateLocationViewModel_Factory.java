/*
 * Builds WASetupCreateLocationViewModel instances for Dagger from a single provider of the setup
 * hub repository. create() wraps the provider, and each get() fetches a repository and hands it to
 * the constructor via newInstance. The empty qualifier metadata shows that no qualified binding is
 * involved.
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
public final class WASetupCreateLocationViewModel_Factory implements Factory<WASetupCreateLocationViewModel> {
  public final Provider<WindowActuatorSetupHubRepository> repositoryProvider;

  public WASetupCreateLocationViewModel_Factory(
      Provider<WindowActuatorSetupHubRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public WASetupCreateLocationViewModel get() {
    // A fresh view model is made on each call, with the repository fetched anew from the provider
    // each time.
    return newInstance(repositoryProvider.get());
  }

  public static WASetupCreateLocationViewModel_Factory create(
      Provider<WindowActuatorSetupHubRepository> repositoryProvider) {
    return new WASetupCreateLocationViewModel_Factory(repositoryProvider);
  }

  public static WASetupCreateLocationViewModel newInstance(WindowActuatorSetupHubRepository repository) {
    return new WASetupCreateLocationViewModel(repository);
  }
}

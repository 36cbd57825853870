/*
 * Builds SetupResourcesViewModel from the setup resources repository and a coroutine dispatcher
 * bound under the IODispatcher qualifier. get() takes one value from each provider and passes them
 * to newInstance, which calls the constructor, so every get() returns a new view model.
 */
package com.brabefen.luna.ui.setup.issNewDeviceSetup;

import com.brabefen.luna.repository.capabilities.SetupResourcesRepository;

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
public final class SetupResourcesViewModel_Factory implements Factory<SetupResourcesViewModel> {
  public final Provider<SetupResourcesRepository> repositoryProvider;

  // Filled from the IODispatcher-qualified binding named in the qualifier metadata, not from an
  // unqualified dispatcher.
  public final Provider<CoroutineDispatcher> dispatcherProvider;

  public SetupResourcesViewModel_Factory(Provider<SetupResourcesRepository> repositoryProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    this.repositoryProvider = repositoryProvider;
    this.dispatcherProvider = dispatcherProvider;
  }

  @Override
  public SetupResourcesViewModel get() {
    return newInstance(repositoryProvider.get(), dispatcherProvider.get());
  }

  public static SetupResourcesViewModel_Factory create(
      Provider<SetupResourcesRepository> repositoryProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    return new SetupResourcesViewModel_Factory(repositoryProvider, dispatcherProvider);
  }

  // Usable without providers when both dependencies are already at hand.
  public static SetupResourcesViewModel newInstance(SetupResourcesRepository repository,
      CoroutineDispatcher dispatcher) {
    return new SetupResourcesViewModel(repository, dispatcher);
  }
}

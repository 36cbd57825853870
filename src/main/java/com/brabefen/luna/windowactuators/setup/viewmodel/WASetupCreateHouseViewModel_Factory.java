/*
 * Builds WASetupCreateHouseViewModel instances for Dagger. The graph hands in two providers once,
 * and each get() pulls a dispatcher and a house repository from them and passes both to the view
 * model constructor through newInstance. The IODispatcher qualifier recorded in the metadata marks
 * which CoroutineDispatcher binding feeds the dispatcher provider.
 */
package com.brabefen.luna.windowactuators.setup.viewmodel;

import com.brabefen.luna.repository.HouseRepository;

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
    "rawtypes"
})
public final class WASetupCreateHouseViewModel_Factory implements Factory<WASetupCreateHouseViewModel> {
  public final Provider<CoroutineDispatcher> dispatcherProvider;

  public final Provider<HouseRepository> repositoryProvider;

  public WASetupCreateHouseViewModel_Factory(Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<HouseRepository> repositoryProvider) {
    this.dispatcherProvider = dispatcherProvider;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public WASetupCreateHouseViewModel get() {
    // Both providers are asked again on every call, so each call builds a new view model. Whether
    // the dispatcher and repository are shared between calls depends on how their bindings are
    // scoped.
    return newInstance(dispatcherProvider.get(), repositoryProvider.get());
  }

  public static WASetupCreateHouseViewModel_Factory create(
      Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<HouseRepository> repositoryProvider) {
    return new WASetupCreateHouseViewModel_Factory(dispatcherProvider, repositoryProvider);
  }

  public static WASetupCreateHouseViewModel newInstance(CoroutineDispatcher dispatcher,
      HouseRepository repository) {
    return new WASetupCreateHouseViewModel(dispatcher, repository);
  }
}

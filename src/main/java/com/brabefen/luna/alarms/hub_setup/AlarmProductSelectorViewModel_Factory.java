/*
 * Builds AlarmProductSelectorViewModel instances for Dagger from two providers, one for a
 * CoroutineDispatcher and one for a DeviceResourceRepository. The dispatcher comes from the
 * binding with the IODispatcher qualifier named in QualifierMetadata. get delegates to
 * newInstance, which callers can also use directly when both dependencies are already in hand.
 */
package com.brabefen.luna.alarms.hub_setup;

import com.brabefen.luna.repository.DeviceResourceRepository;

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
public final class AlarmProductSelectorViewModel_Factory implements Factory<AlarmProductSelectorViewModel> {
  public final Provider<CoroutineDispatcher> dispatcherProvider;

  public final Provider<DeviceResourceRepository> repositoryProvider;

  public AlarmProductSelectorViewModel_Factory(
      Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<DeviceResourceRepository> repositoryProvider) {
    this.dispatcherProvider = dispatcherProvider;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public AlarmProductSelectorViewModel get() {
    // Each call asks both providers again, so whether instances are shared depends on how those
    // providers are scoped. The dispatcher is fetched before the repository, in the constructor's
    // argument order.
    return newInstance(dispatcherProvider.get(), repositoryProvider.get());
  }

  public static AlarmProductSelectorViewModel_Factory create(
      Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<DeviceResourceRepository> repositoryProvider) {
    return new AlarmProductSelectorViewModel_Factory(dispatcherProvider, repositoryProvider);
  }

  // Plain constructor call with no provider lookups, for code that already holds both
  // dependencies.
  public static AlarmProductSelectorViewModel newInstance(CoroutineDispatcher dispatcher,
      DeviceResourceRepository repository) {
    return new AlarmProductSelectorViewModel(dispatcher, repository);
  }
}

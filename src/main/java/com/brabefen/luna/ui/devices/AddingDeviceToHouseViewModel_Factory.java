/*
 * Builds AddingDeviceToHouseViewModel instances for Dagger: the constructor stores a provider for
 * the coroutine dispatcher and one for the alarm repository. Each get() call pulls a value from
 * both providers and hands them to the static newInstance, which calls the view model constructor.
 * The qualifier metadata records that the IODispatcher qualifier is used by these dependencies.
 */
package com.brabefen.luna.ui.devices;

import com.brabefen.luna.alarms.data.AlarmRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

@ScopeMetadata
@QualifierMetadata("com.brabefen.luna.dagger.IODispatcher")
@DaggerGenerated
public final class AddingDeviceToHouseViewModel_Factory implements Factory<AddingDeviceToHouseViewModel> {
  public final Provider<CoroutineDispatcher> dispatcherProvider;

  public final Provider<AlarmRepository> repositoryProvider;

  public AddingDeviceToHouseViewModel_Factory(Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<AlarmRepository> repositoryProvider) {
    this.dispatcherProvider = dispatcherProvider;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public AddingDeviceToHouseViewModel get() {
    // The providers are asked on every call and nothing is cached here, so whether two view models
    // share a dispatcher or repository depends only on how those providers are scoped.
    return newInstance(dispatcherProvider.get(), repositoryProvider.get());
  }

  public static AddingDeviceToHouseViewModel_Factory create(
      Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<AlarmRepository> repositoryProvider) {
    return new AddingDeviceToHouseViewModel_Factory(dispatcherProvider, repositoryProvider);
  }

  /**
   * Static so that code which already holds resolved dependencies can build the view model without
   * first creating a factory.
   */
  public static AddingDeviceToHouseViewModel newInstance(CoroutineDispatcher dispatcher,
      AlarmRepository repository) {
    return new AddingDeviceToHouseViewModel(dispatcher, repository);
  }
}

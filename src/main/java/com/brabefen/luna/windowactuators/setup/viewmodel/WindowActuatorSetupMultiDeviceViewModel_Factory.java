/*
 * Creates WindowActuatorSetupMultiDeviceViewModel objects that need a preset system id known only
 * at call time, plus five injected dependencies. The constructor or create stores one javax.inject
 * provider per dependency. get then pulls a value from each provider and passes them, with the id,
 * to newInstance, which calls the view model constructor. Because the id arrives as an argument to
 * get, the class does not implement the no-argument Factory interface, and any caller must supply
 * the id itself.
 */
package com.brabefen.luna.windowactuators.setup.viewmodel;

import android.app.Application;

import com.brabefen.luna.network.http.BrandedUrlCreator;
import com.brabefen.luna.repository.DeviceResourceRepository;
import com.brabefen.luna.windowactuators.repository.WindowActuatorSystemRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class WindowActuatorSetupMultiDeviceViewModel_Factory {
  // Providers are held instead of resolved values, so nothing is fetched until get runs, and each
  // get uses whatever the provider yields at that moment.
  public final Provider<Application> applicationProvider;

  public final Provider<CoroutineDispatcher> dispatcherProvider;

  public final Provider<WindowActuatorSystemRepository> systemRepositoryProvider;

  public final Provider<DeviceResourceRepository> deviceResourceRepositoryProvider;

  public final Provider<BrandedUrlCreator> brandedUrlCreatorProvider;

  public WindowActuatorSetupMultiDeviceViewModel_Factory(
      Provider<Application> applicationProvider,
      Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<WindowActuatorSystemRepository> systemRepositoryProvider,
      Provider<DeviceResourceRepository> deviceResourceRepositoryProvider,
      Provider<BrandedUrlCreator> brandedUrlCreatorProvider) {
    this.applicationProvider = applicationProvider;
    this.dispatcherProvider = dispatcherProvider;
    this.systemRepositoryProvider = systemRepositoryProvider;
    this.deviceResourceRepositoryProvider = deviceResourceRepositoryProvider;
    this.brandedUrlCreatorProvider = brandedUrlCreatorProvider;
  }

  // Static equivalent of the constructor that does no checks, so a null provider only fails later,
  // when get dereferences it.
  public static WindowActuatorSetupMultiDeviceViewModel_Factory create(
      Provider<Application> applicationProvider,
      Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<WindowActuatorSystemRepository> systemRepositoryProvider,
      Provider<DeviceResourceRepository> deviceResourceRepositoryProvider,
      Provider<BrandedUrlCreator> brandedUrlCreatorProvider) {
    return new WindowActuatorSetupMultiDeviceViewModel_Factory(applicationProvider, dispatcherProvider, systemRepositoryProvider, deviceResourceRepositoryProvider, brandedUrlCreatorProvider);
  }

  // Forwards its arguments in the view model constructor's order, which puts the preset system id
  // between the application and the dispatcher, unlike the single-device factory's order.
  public static WindowActuatorSetupMultiDeviceViewModel newInstance(Application application,
      String presetSystemId, CoroutineDispatcher dispatcher,
      WindowActuatorSystemRepository windowActuatorSystemRepository,
      DeviceResourceRepository deviceResourceRepository, BrandedUrlCreator brandedUrlCreator) {
    return new WindowActuatorSetupMultiDeviceViewModel(application, presetSystemId, dispatcher, windowActuatorSystemRepository, deviceResourceRepository, brandedUrlCreator);
  }

  public WindowActuatorSetupMultiDeviceViewModel get(String presetSystemId) {
    return newInstance(applicationProvider.get(), presetSystemId, dispatcherProvider.get(), systemRepositoryProvider.get(), deviceResourceRepositoryProvider.get(), brandedUrlCreatorProvider.get());
  }
}

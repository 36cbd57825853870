/*
 * Creates WindowActuatorSetupSingleDeviceViewModel objects from a device serial and a udId given
 * at call time, plus five injected dependencies. The constructor or create stores the providers,
 * and get resolves each one on every call before passing everything to newInstance, which invokes
 * the view model constructor. WindowActuatorSetupSingleDeviceViewModelFactory_Impl is the caller
 * that supplies serial and udId, through its create method.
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
@QualifierMetadata("com.brabefen.luna.dagger.IODispatcher")
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class WindowActuatorSetupSingleDeviceViewModel_Factory {
  public final Provider<Application> applicationProvider;

  // Resolved on each get call, so the dispatcher passed to the view model is whatever this
  // provider returns at that time.
  public final Provider<CoroutineDispatcher> dispatcherProvider;

  public final Provider<WindowActuatorSystemRepository> systemRepositoryProvider;

  public final Provider<DeviceResourceRepository> deviceResourceRepositoryProvider;

  public final Provider<BrandedUrlCreator> brandedUrlCreatorProvider;

  public WindowActuatorSetupSingleDeviceViewModel_Factory(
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

  public static WindowActuatorSetupSingleDeviceViewModel_Factory create(
      Provider<Application> applicationProvider,
      Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<WindowActuatorSystemRepository> systemRepositoryProvider,
      Provider<DeviceResourceRepository> deviceResourceRepositoryProvider,
      Provider<BrandedUrlCreator> brandedUrlCreatorProvider) {
    return new WindowActuatorSetupSingleDeviceViewModel_Factory(applicationProvider, dispatcherProvider, systemRepositoryProvider, deviceResourceRepositoryProvider, brandedUrlCreatorProvider);
  }

  // Argument order follows the view model constructor: application and dispatcher, then serial and
  // udId, then the two repositories and the URL creator. Serial and udId are both Strings, so
  // swapping them here would still compile but would silently exchange the two values.
  public static WindowActuatorSetupSingleDeviceViewModel newInstance(Application application,
      CoroutineDispatcher dispatcher, String serial, String udId,
      WindowActuatorSystemRepository systemRepository,
      DeviceResourceRepository deviceResourceRepository, BrandedUrlCreator brandedUrlCreator) {
    return new WindowActuatorSetupSingleDeviceViewModel(application, dispatcher, serial, udId, systemRepository, deviceResourceRepository, brandedUrlCreator);
  }

  public WindowActuatorSetupSingleDeviceViewModel get(String serial, String udId) {
    return newInstance(applicationProvider.get(), dispatcherProvider.get(), serial, udId, systemRepositoryProvider.get(), deviceResourceRepositoryProvider.get(), brandedUrlCreatorProvider.get());
  }
}

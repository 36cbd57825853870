/*
 * Holds the injected dependencies for WindowActuatorSetupHubViewModel and combines them with three
 * caller-supplied strings to build it. create() or the constructor stores nine providers, and
 * WindowActuatorSetupHubViewModelFactory_Impl later calls get() with the strings for each view
 * model. get() resolves every provider and passes the lot to the constructor through newInstance.
 * The dispatcher comes from the binding qualified as IODispatcher, per the metadata.
 */
package com.brabefen.luna.windowactuators.setup.viewmodel;

import android.app.Application;

import com.brabefen.luna.network.http.BrandedUrlCreator;
import com.brabefen.luna.repository.DeviceResourceRepository;
import com.brabefen.luna.repository.LockRepository;
import com.brabefen.luna.windowactuators.repository.WindowActuatorHubCapabilitiesRepository;
import com.brabefen.luna.windowactuators.repository.WindowActuatorHubRepository;
import com.brabefen.luna.windowactuators.repository.WindowActuatorSetupHubRepository;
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
public final class WindowActuatorSetupHubViewModel_Factory {
  // Providers are stored unresolved, so no dependency is built until get() runs.
  public final Provider<Application> applicationProvider;

  public final Provider<CoroutineDispatcher> dispatcherProvider;

  public final Provider<DeviceResourceRepository> deviceResourceRepositoryProvider;

  public final Provider<WindowActuatorSetupHubRepository> setupHubRepositoryProvider;

  public final Provider<WindowActuatorSystemRepository> systemRepositoryProvider;

  public final Provider<WindowActuatorHubCapabilitiesRepository> hubCapabilitiesRepositoryProvider;

  public final Provider<WindowActuatorHubRepository> hubRepositoryProvider;

  public final Provider<LockRepository> lockRepositoryProvider;

  public final Provider<BrandedUrlCreator> brandedUrlCreatorProvider;

  // Each of the nine providers has a distinct type, so passing them in the wrong order fails to
  // compile rather than mixing up dependencies.
  public WindowActuatorSetupHubViewModel_Factory(Provider<Application> applicationProvider,
      Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<DeviceResourceRepository> deviceResourceRepositoryProvider,
      Provider<WindowActuatorSetupHubRepository> setupHubRepositoryProvider,
      Provider<WindowActuatorSystemRepository> systemRepositoryProvider,
      Provider<WindowActuatorHubCapabilitiesRepository> hubCapabilitiesRepositoryProvider,
      Provider<WindowActuatorHubRepository> hubRepositoryProvider,
      Provider<LockRepository> lockRepositoryProvider,
      Provider<BrandedUrlCreator> brandedUrlCreatorProvider) {
    this.applicationProvider = applicationProvider;
    this.dispatcherProvider = dispatcherProvider;
    this.deviceResourceRepositoryProvider = deviceResourceRepositoryProvider;
    this.setupHubRepositoryProvider = setupHubRepositoryProvider;
    this.systemRepositoryProvider = systemRepositoryProvider;
    this.hubCapabilitiesRepositoryProvider = hubCapabilitiesRepositoryProvider;
    this.hubRepositoryProvider = hubRepositoryProvider;
    this.lockRepositoryProvider = lockRepositoryProvider;
    this.brandedUrlCreatorProvider = brandedUrlCreatorProvider;
  }

  public WindowActuatorSetupHubViewModel get(String savedDeviceId, String lockSerialNumber,
      String token) {
    // Argument order follows the constructor, not the field order: the application and dispatcher
    // come first, then the three strings, then the six repositories and the URL creator. All nine
    // providers are queried on every call, so each call yields a new view model. The strings are
    // passed through as given, so a null reaches the constructor unchanged.
    return newInstance(applicationProvider.get(), dispatcherProvider.get(), savedDeviceId, lockSerialNumber, token, deviceResourceRepositoryProvider.get(), setupHubRepositoryProvider.get(), systemRepositoryProvider.get(), hubCapabilitiesRepositoryProvider.get(), hubRepositoryProvider.get(), lockRepositoryProvider.get(), brandedUrlCreatorProvider.get());
  }

  public static WindowActuatorSetupHubViewModel_Factory create(
      Provider<Application> applicationProvider,
      Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<DeviceResourceRepository> deviceResourceRepositoryProvider,
      Provider<WindowActuatorSetupHubRepository> setupHubRepositoryProvider,
      Provider<WindowActuatorSystemRepository> systemRepositoryProvider,
      Provider<WindowActuatorHubCapabilitiesRepository> hubCapabilitiesRepositoryProvider,
      Provider<WindowActuatorHubRepository> hubRepositoryProvider,
      Provider<LockRepository> lockRepositoryProvider,
      Provider<BrandedUrlCreator> brandedUrlCreatorProvider) {
    // Equivalent to calling the constructor; no provider is checked or resolved here.
    return new WindowActuatorSetupHubViewModel_Factory(applicationProvider, dispatcherProvider, deviceResourceRepositoryProvider, setupHubRepositoryProvider, systemRepositoryProvider, hubCapabilitiesRepositoryProvider, hubRepositoryProvider, lockRepositoryProvider, brandedUrlCreatorProvider);
  }

  // Builds the view model from already resolved values, and get() funnels through here, so the
  // twelve-argument order lives in one place. The three strings share a type, so the compiler
  // cannot catch them being swapped; keep their order in step with the constructor.
  public static WindowActuatorSetupHubViewModel newInstance(Application application,
      CoroutineDispatcher dispatcher, String savedDeviceId, String lockSerialNumber, String token,
      DeviceResourceRepository deviceResourceRepository,
      WindowActuatorSetupHubRepository setupHubRepository,
      WindowActuatorSystemRepository systemRepository,
      WindowActuatorHubCapabilitiesRepository hubCapabilitiesRepository,
      WindowActuatorHubRepository hubRepository, LockRepository lockRepository,
      BrandedUrlCreator brandedUrlCreator) {
    return new WindowActuatorSetupHubViewModel(application, dispatcher, savedDeviceId, lockSerialNumber, token, deviceResourceRepository, setupHubRepository, systemRepository, hubCapabilitiesRepository, hubRepository, lockRepository, brandedUrlCreator);
  }
}

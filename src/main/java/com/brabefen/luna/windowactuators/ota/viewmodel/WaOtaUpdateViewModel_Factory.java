/*
 * Builds WaOtaUpdateViewModel from three providers plus a system ID that each call supplies, so
 * the view model can take a value that is known only when it is created. Nothing is cached here:
 * each get reads every provider again and constructs a new view model.
 */
package com.brabefen.luna.windowactuators.ota.viewmodel;

import android.app.Application;

import com.brabefen.luna.windowactuators.repository.WindowActuatorOtaRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

@ScopeMetadata
@QualifierMetadata("com.brabefen.luna.dagger.IODispatcher")
@DaggerGenerated
public final class WaOtaUpdateViewModel_Factory {
  public final Provider<Application> applicationProvider;

  public final Provider<CoroutineDispatcher> dispatcherProvider;

  public final Provider<WindowActuatorOtaRepository> otaRepositoryProvider;

  public WaOtaUpdateViewModel_Factory(Provider<Application> applicationProvider,
      Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<WindowActuatorOtaRepository> otaRepositoryProvider) {
    this.applicationProvider = applicationProvider;
    this.dispatcherProvider = dispatcherProvider;
    this.otaRepositoryProvider = otaRepositoryProvider;
  }

  /**
   * Provider values are taken in constructor order, with systemId last, so whether two view models
   * share the application, dispatcher or repository depends only on how those providers are
   * scoped.
   */
  public WaOtaUpdateViewModel get(String systemId) {
    return newInstance(applicationProvider.get(), dispatcherProvider.get(), otaRepositoryProvider.get(), systemId);
  }

  public static WaOtaUpdateViewModel_Factory create(Provider<Application> applicationProvider,
      Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<WindowActuatorOtaRepository> otaRepositoryProvider) {
    return new WaOtaUpdateViewModel_Factory(applicationProvider, dispatcherProvider, otaRepositoryProvider);
  }

  /**
   * Calls the constructor with values already in hand; get goes through it.
   */
  public static WaOtaUpdateViewModel newInstance(Application application,
      CoroutineDispatcher dispatcher, WindowActuatorOtaRepository otaRepository, String systemId) {
    return new WaOtaUpdateViewModel(application, dispatcher, otaRepository, systemId);
  }
}

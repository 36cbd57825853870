/*
 * Builds CameraOnboardViewModel instances for Dagger from seven providers, one per constructor
 * argument. The factory keeps providers rather than values, so every get() call asks each provider
 * again and constructs a new view model; whether a provider hands back a shared or fresh object
 * depends on its own binding. create() and the constructor are two ways to wrap the same
 * providers, and newInstance() is the plain constructor call that get() delegates to once all
 * seven values are resolved.
 */
package com.brabefen.luna.cameras.onboarding;

import androidx.lifecycle.SavedStateHandle;

import com.brabefen.luna.cameras.analytics.Analytics;
import com.brabefen.luna.cameras.wifiprovisioning.EagleWifiSetupManager;
import com.brabefen.luna.network.http.BrabeFenAPIClientWrapper;
import com.brabefen.luna.repository.DoorbellRepository;
import com.brabefen.luna.ui.setup.common.DeviceOnlineHelper;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class CameraOnboardViewModel_Factory implements Factory<CameraOnboardViewModel> {
  /**
   * Providers are stored in constructor-parameter order, and get() resolves them in this same
   * order, so any provider with side effects runs in this sequence.
   */
  public final Provider<SavedStateHandle> savedStateHandleProvider;

  public final Provider<DoorbellRepository> doorbellRepositoryProvider;

  public final Provider<CoroutineDispatcher> dispatcherProvider;

  public final Provider<BrabeFenAPIClientWrapper> apiClientWrapperProvider;

  public final Provider<EagleWifiSetupManager> wifiSetupManagerProvider;

  public final Provider<Analytics> analyticsProvider;

  public final Provider<DeviceOnlineHelper.Factory> deviceOnlineHelperFactoryProvider;

  public CameraOnboardViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<DoorbellRepository> doorbellRepositoryProvider,
      Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<BrabeFenAPIClientWrapper> apiClientWrapperProvider,
      Provider<EagleWifiSetupManager> wifiSetupManagerProvider, Provider<Analytics> analyticsProvider,
      Provider<DeviceOnlineHelper.Factory> deviceOnlineHelperFactoryProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.doorbellRepositoryProvider = doorbellRepositoryProvider;
    this.dispatcherProvider = dispatcherProvider;
    this.apiClientWrapperProvider = apiClientWrapperProvider;
    this.wifiSetupManagerProvider = wifiSetupManagerProvider;
    this.analyticsProvider = analyticsProvider;
    this.deviceOnlineHelperFactoryProvider = deviceOnlineHelperFactoryProvider;
  }

  /**
   * Nothing is cached here, so two calls produce two distinct view models; the resolved values are
   * passed positionally, so their order must match newInstance.
   */
  @Override
  public CameraOnboardViewModel get() {
    return newInstance(savedStateHandleProvider.get(), doorbellRepositoryProvider.get(), dispatcherProvider.get(), apiClientWrapperProvider.get(), wifiSetupManagerProvider.get(), analyticsProvider.get(), deviceOnlineHelperFactoryProvider.get());
  }

  /**
   * Static wrapper over the constructor that performs no checks, so a null provider only fails
   * later, when get() dereferences it.
   */
  public static CameraOnboardViewModel_Factory create(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<DoorbellRepository> doorbellRepositoryProvider,
      Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<BrabeFenAPIClientWrapper> apiClientWrapperProvider,
      Provider<EagleWifiSetupManager> wifiSetupManagerProvider, Provider<Analytics> analyticsProvider,
      Provider<DeviceOnlineHelper.Factory> deviceOnlineHelperFactoryProvider) {
    return new CameraOnboardViewModel_Factory(savedStateHandleProvider, doorbellRepositoryProvider, dispatcherProvider, apiClientWrapperProvider, wifiSetupManagerProvider, analyticsProvider, deviceOnlineHelperFactoryProvider);
  }

  /**
   * Builds the view model from values that are already resolved, letting callers skip providers
   * entirely; the argument order must match the constructor's parameter list.
   */
  public static CameraOnboardViewModel newInstance(SavedStateHandle savedStateHandle,
      DoorbellRepository doorbellRepository, CoroutineDispatcher dispatcher,
      BrabeFenAPIClientWrapper apiClientWrapper, EagleWifiSetupManager wifiSetupManager,
      Analytics analytics, DeviceOnlineHelper.Factory deviceOnlineHelperFactory) {
    return new CameraOnboardViewModel(savedStateHandle, doorbellRepository, dispatcher, apiClientWrapper, wifiSetupManager, analytics, deviceOnlineHelperFactory);
  }
}

/*
 * Builds BridgeSetupScanDevicesViewModel instances by combining two injected dependencies with a
 * BridgeSetupType that the caller passes on each request. The Application and CoroutineDispatcher
 * come from providers that are read on every get call, while the setup type arrives directly as an
 * argument, so one factory instance can create view models for different setup types.
 */
package com.brabefen.luna.ui.setup.bridgeV2.viewmodel;

import android.app.Application;

import com.brabefen.luna.ui.setup.bridgeV2.model.BridgeSetupType;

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
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class BridgeSetupScanDevicesViewModel_Factory {
  public final Provider<Application> applicationProvider;

  public final Provider<CoroutineDispatcher> dispatcherProvider;

  public BridgeSetupScanDevicesViewModel_Factory(Provider<Application> applicationProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    this.applicationProvider = applicationProvider;
    this.dispatcherProvider = dispatcherProvider;
  }

  // Each call asks both providers again, so whether the same Application or dispatcher object is
  // reused depends on how those providers are scoped.
  public BridgeSetupScanDevicesViewModel get(BridgeSetupType bridgeSetupType) {
    return newInstance(applicationProvider.get(), bridgeSetupType, dispatcherProvider.get());
  }

  public static BridgeSetupScanDevicesViewModel_Factory create(
      Provider<Application> applicationProvider, Provider<CoroutineDispatcher> dispatcherProvider) {
    return new BridgeSetupScanDevicesViewModel_Factory(applicationProvider, dispatcherProvider);
  }

  public static BridgeSetupScanDevicesViewModel newInstance(Application application,
      BridgeSetupType bridgeSetupType, CoroutineDispatcher dispatcher) {
    return new BridgeSetupScanDevicesViewModel(application, bridgeSetupType, dispatcher);
  }
}

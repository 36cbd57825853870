/*
 * Dagger factory for the WifiManager binding declared in CameraModule. get takes the Application
 * from its provider and passes it to CameraModule.provideWifiManager. The binding carries no
 * scope, so the module method runs on each get call.
 */
package com.brabefen.luna.cameras.di;

import android.app.Application;
import android.net.wifi.WifiManager;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class CameraModule_ProvideWifiManagerFactory implements Factory<WifiManager> {
  public final Provider<Application> applicationProvider;

  public CameraModule_ProvideWifiManagerFactory(Provider<Application> applicationProvider) {
    this.applicationProvider = applicationProvider;
  }

  @Override
  public WifiManager get() {
    return provideWifiManager(applicationProvider.get());
  }

  public static CameraModule_ProvideWifiManagerFactory create(
      Provider<Application> applicationProvider) {
    return new CameraModule_ProvideWifiManagerFactory(applicationProvider);
  }

  public static WifiManager provideWifiManager(Application application) {
    // A null result, for example if the module finds no Wi-Fi service, throws here instead of
    // being injected.
    return Preconditions.checkNotNullFromProvides(CameraModule.provideWifiManager(application));
  }
}

/*
 * Dagger factory that builds an EagleWifiSetupManager from four injected providers. The static
 * create method wraps the providers in a factory. Each get() call asks every provider for a value
 * and passes the four values, in constructor order, to newInstance, which calls the constructor
 * directly. The class keeps no state beyond the providers, so whether instances are shared depends
 * on those providers.
 */
package com.brabefen.luna.cameras.wifiprovisioning;

import android.app.Application;
import android.net.wifi.WifiManager;

import com.brabefen.luna.cameras.analytics.Analytics;
import com.brabefen.luna.utils.NetworkConnectionListener;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class EagleWifiSetupManager_Factory implements Factory<EagleWifiSetupManager> {
  public final Provider<Application> applicationProvider;

  public final Provider<Analytics> analyticsProvider;

  public final Provider<NetworkConnectionListener> listenerProvider;

  public final Provider<WifiManager> wifiManagerProvider;

  public EagleWifiSetupManager_Factory(Provider<Application> applicationProvider,
      Provider<Analytics> analyticsProvider, Provider<NetworkConnectionListener> listenerProvider,
      Provider<WifiManager> wifiManagerProvider) {
    this.applicationProvider = applicationProvider;
    this.analyticsProvider = analyticsProvider;
    this.listenerProvider = listenerProvider;
    this.wifiManagerProvider = wifiManagerProvider;
  }

  @Override
  public EagleWifiSetupManager get() {
    // A new manager is built on every call, and the providers are queried in the same order as the
    // constructor parameters.
    return newInstance(applicationProvider.get(), analyticsProvider.get(), listenerProvider.get(), wifiManagerProvider.get());
  }

  public static EagleWifiSetupManager_Factory create(Provider<Application> applicationProvider,
      Provider<Analytics> analyticsProvider, Provider<NetworkConnectionListener> listenerProvider,
      Provider<WifiManager> wifiManagerProvider) {
    return new EagleWifiSetupManager_Factory(applicationProvider, analyticsProvider, listenerProvider, wifiManagerProvider);
  }

  /**
   * Builds the manager without providers, for callers that already hold the dependencies.
   */
  public static EagleWifiSetupManager newInstance(Application application, Analytics analytics,
      NetworkConnectionListener listener, WifiManager wifiManager) {
    return new EagleWifiSetupManager(application, analytics, listener, wifiManager);
  }
}

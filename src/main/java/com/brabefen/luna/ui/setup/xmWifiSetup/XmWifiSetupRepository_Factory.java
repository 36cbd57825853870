/*
 * Builds XmWifiSetupRepository objects. get pulls a BrabeFenAPIClientWrapper from the provider on
 * every call and hands it to newInstance, which calls the constructor. create only wraps the
 * provider and fetches nothing from it.
 */
package com.brabefen.luna.ui.setup.xmWifiSetup;

import com.brabefen.luna.network.http.BrabeFenAPIClientWrapper;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class XmWifiSetupRepository_Factory implements Factory<XmWifiSetupRepository> {
  public final Provider<BrabeFenAPIClientWrapper> clientWrapperProvider;

  public XmWifiSetupRepository_Factory(Provider<BrabeFenAPIClientWrapper> clientWrapperProvider) {
    this.clientWrapperProvider = clientWrapperProvider;
  }

  @Override
  public XmWifiSetupRepository get() {
    return newInstance(clientWrapperProvider.get());
  }

  public static XmWifiSetupRepository_Factory create(
      Provider<BrabeFenAPIClientWrapper> clientWrapperProvider) {
    return new XmWifiSetupRepository_Factory(clientWrapperProvider);
  }

  /**
   * Static, so a caller already holding a client wrapper can build a repository without any
   * provider.
   */
  public static XmWifiSetupRepository newInstance(BrabeFenAPIClientWrapper clientWrapper) {
    return new XmWifiSetupRepository(clientWrapper);
  }
}

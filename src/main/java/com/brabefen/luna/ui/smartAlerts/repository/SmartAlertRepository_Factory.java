/*
 * Builds SmartAlertRepository instances by taking the API client wrapper from its provider and
 * passing it to the constructor.
 */
package com.brabefen.luna.ui.smartAlerts.repository;

import com.brabefen.luna.network.http.BrabeFenAPIClientWrapper;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class SmartAlertRepository_Factory implements Factory<SmartAlertRepository> {
  public final Provider<BrabeFenAPIClientWrapper> apiClientWrapperProvider;

  public SmartAlertRepository_Factory(
      Provider<BrabeFenAPIClientWrapper> apiClientWrapperProvider) {
    this.apiClientWrapperProvider = apiClientWrapperProvider;
  }

  @Override
  public SmartAlertRepository get() {
    // Each call asks the provider again and returns a new repository; whether the client is shared
    // depends on how that provider is scoped.
    return newInstance(apiClientWrapperProvider.get());
  }

  public static SmartAlertRepository_Factory create(
      Provider<BrabeFenAPIClientWrapper> apiClientWrapperProvider) {
    return new SmartAlertRepository_Factory(apiClientWrapperProvider);
  }

  /**
   * Builds directly from a supplied client, skipping the provider.
   */
  public static SmartAlertRepository newInstance(BrabeFenAPIClientWrapper apiClientWrapper) {
    return new SmartAlertRepository(apiClientWrapper);
  }
}

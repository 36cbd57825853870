/*
 * Builds WindowActuatorSettingsRepository instances from a single provider of the API client
 * wrapper. get() queries the provider afresh and constructs a new repository on each call.
 * create() wraps a provider in a factory, and newInstance() skips the provider when the client is
 * already at hand.
 */
package com.brabefen.luna.windowactuators.repository;

import com.brabefen.luna.network.http.BrabeFenAPIClientWrapper;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class WindowActuatorSettingsRepository_Factory implements Factory<WindowActuatorSettingsRepository> {
  public final Provider<BrabeFenAPIClientWrapper> brabeFenAPIClientWrapperProvider;

  public WindowActuatorSettingsRepository_Factory(Provider<BrabeFenAPIClientWrapper> brabeFenAPIClientWrapperProvider) {
    this.brabeFenAPIClientWrapperProvider = brabeFenAPIClientWrapperProvider;
  }

  @Override
  public WindowActuatorSettingsRepository get() {
    // No instance is kept here, so two get() calls give two repositories even when the provider
    // returns the same client.
    return newInstance(brabeFenAPIClientWrapperProvider.get());
  }

  public static WindowActuatorSettingsRepository_Factory create(Provider<BrabeFenAPIClientWrapper> brabeFenAPIClientWrapperProvider) {
    return new WindowActuatorSettingsRepository_Factory(brabeFenAPIClientWrapperProvider);
  }

  public static WindowActuatorSettingsRepository newInstance(BrabeFenAPIClientWrapper brabeFenAPIClientWrapper) {
    return new WindowActuatorSettingsRepository(brabeFenAPIClientWrapper);
  }
}

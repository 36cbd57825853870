/*
 * Produces LockUserSettingsRepository instances for injection from a single
 * BrabeFenAPIClientWrapper provider. Each get() fetches the wrapper from that provider and passes
 * it to newInstance, which runs the constructor. Because the factory stores nothing, repeated
 * calls return distinct repositories. The empty scope and qualifier metadata record no scope and
 * no qualified dependency.
 */
package com.brabefen.luna.repository;

import com.brabefen.luna.network.http.BrabeFenAPIClientWrapper;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class LockUserSettingsRepository_Factory implements Factory<LockUserSettingsRepository> {
  public final Provider<BrabeFenAPIClientWrapper> apiClientWrapperProvider;

  public LockUserSettingsRepository_Factory(
      Provider<BrabeFenAPIClientWrapper> apiClientWrapperProvider) {
    this.apiClientWrapperProvider = apiClientWrapperProvider;
  }

  @Override
  public LockUserSettingsRepository get() {
    return newInstance(apiClientWrapperProvider.get());
  }

  public static LockUserSettingsRepository_Factory create(
      Provider<BrabeFenAPIClientWrapper> apiClientWrapperProvider) {
    return new LockUserSettingsRepository_Factory(apiClientWrapperProvider);
  }

  public static LockUserSettingsRepository newInstance(
      BrabeFenAPIClientWrapper apiClientWrapper) {
    return new LockUserSettingsRepository(apiClientWrapper);
  }
}

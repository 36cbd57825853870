/*
 * Creates KeypadCapabilitiesRepository objects for injection from a KeypadCapablitiesDao provider
 * and a BrabeFenAPIClientWrapper provider. get() resolves the DAO first, then the wrapper, and
 * passes both to newInstance, which calls the constructor. No instance is held, so each get()
 * returns a new repository, and the empty metadata records no scope or qualifier.
 */
package com.brabefen.luna.repository;

import com.brabefen.luna.database.devices.KeypadCapablitiesDao;
import com.brabefen.luna.network.http.BrabeFenAPIClientWrapper;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class KeypadCapabilitiesRepository_Factory implements Factory<KeypadCapabilitiesRepository> {
  /**
   * Held as a provider rather than as a DAO, so the DAO is only obtained when get() runs, not when
   * the factory is built.
   */
  public final Provider<KeypadCapablitiesDao> keypadCapabilitiesDaoProvider;

  public final Provider<BrabeFenAPIClientWrapper> apiClientWrapperProvider;

  public KeypadCapabilitiesRepository_Factory(
      Provider<KeypadCapablitiesDao> keypadCapabilitiesDaoProvider,
      Provider<BrabeFenAPIClientWrapper> apiClientWrapperProvider) {
    this.keypadCapabilitiesDaoProvider = keypadCapabilitiesDaoProvider;
    this.apiClientWrapperProvider = apiClientWrapperProvider;
  }

  @Override
  public KeypadCapabilitiesRepository get() {
    return newInstance(keypadCapabilitiesDaoProvider.get(), apiClientWrapperProvider.get());
  }

  public static KeypadCapabilitiesRepository_Factory create(
      Provider<KeypadCapablitiesDao> keypadCapabilitiesDaoProvider,
      Provider<BrabeFenAPIClientWrapper> apiClientWrapperProvider) {
    return new KeypadCapabilitiesRepository_Factory(keypadCapabilitiesDaoProvider, apiClientWrapperProvider);
  }

  public static KeypadCapabilitiesRepository newInstance(KeypadCapablitiesDao keypadCapablitiesDao,
      BrabeFenAPIClientWrapper apiClientWrapper) {
    return new KeypadCapabilitiesRepository(keypadCapablitiesDao, apiClientWrapper);
  }
}

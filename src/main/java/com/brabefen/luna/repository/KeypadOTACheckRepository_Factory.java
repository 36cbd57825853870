/*
 * Supplies KeypadOTACheckRepository instances for injection, with a BrabeFenAPIClientWrapper from
 * one provider as the sole constructor argument. get() asks that provider each time and forwards
 * the result to newInstance, which calls the constructor, so the factory never hands out the same
 * repository twice. Its scope and qualifier metadata are empty.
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
public final class KeypadOTACheckRepository_Factory implements Factory<KeypadOTACheckRepository> {
  public final Provider<BrabeFenAPIClientWrapper> apiClientWrapperProvider;

  public KeypadOTACheckRepository_Factory(
      Provider<BrabeFenAPIClientWrapper> apiClientWrapperProvider) {
    this.apiClientWrapperProvider = apiClientWrapperProvider;
  }

  @Override
  public KeypadOTACheckRepository get() {
    return newInstance(apiClientWrapperProvider.get());
  }

  public static KeypadOTACheckRepository_Factory create(
      Provider<BrabeFenAPIClientWrapper> apiClientWrapperProvider) {
    return new KeypadOTACheckRepository_Factory(apiClientWrapperProvider);
  }

  public static KeypadOTACheckRepository newInstance(
      BrabeFenAPIClientWrapper apiClientWrapper) {
    return new KeypadOTACheckRepository(apiClientWrapper);
  }
}

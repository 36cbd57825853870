/*
 * Supplies AnnouncementAlertRepository instances for dependency injection from a single
 * BrabeFenAPIClientWrapper provider. get() resolves the wrapper and delegates to newInstance,
 * which calls the constructor. The factory stores no result, so each get() builds a fresh
 * repository. The empty scope and qualifier metadata mean no scope and no qualified dependency are
 * recorded.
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
public final class AnnouncementAlertRepository_Factory implements Factory<AnnouncementAlertRepository> {
  public final Provider<BrabeFenAPIClientWrapper> apiClientWrapperProvider;

  public AnnouncementAlertRepository_Factory(
      Provider<BrabeFenAPIClientWrapper> apiClientWrapperProvider) {
    this.apiClientWrapperProvider = apiClientWrapperProvider;
  }

  @Override
  public AnnouncementAlertRepository get() {
    return newInstance(apiClientWrapperProvider.get());
  }

  public static AnnouncementAlertRepository_Factory create(
      Provider<BrabeFenAPIClientWrapper> apiClientWrapperProvider) {
    return new AnnouncementAlertRepository_Factory(apiClientWrapperProvider);
  }

  public static AnnouncementAlertRepository newInstance(
      BrabeFenAPIClientWrapper apiClientWrapper) {
    return new AnnouncementAlertRepository(apiClientWrapper);
  }
}

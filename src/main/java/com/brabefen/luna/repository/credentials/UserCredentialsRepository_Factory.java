/*
 * Gives Dagger a way to build UserCredentialsRepository from the API client. It asks the provider
 * for the client each time get is called and wraps that client in a new repository.
 */
package com.brabefen.luna.repository.credentials;

import com.brabefen.luna.network.http.BrabeFenAPIClientWrapper;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class UserCredentialsRepository_Factory implements Factory<UserCredentialsRepository> {
  public final Provider<BrabeFenAPIClientWrapper> apiClientProvider;

  public UserCredentialsRepository_Factory(
      Provider<BrabeFenAPIClientWrapper> apiClientProvider) {
    this.apiClientProvider = apiClientProvider;
  }

  @Override
  public UserCredentialsRepository get() {
    // Because the scope metadata is empty, repeated calls create distinct repositories rather than
    // returning one shared object.
    return newInstance(apiClientProvider.get());
  }

  public static UserCredentialsRepository_Factory create(
      Provider<BrabeFenAPIClientWrapper> apiClientProvider) {
    return new UserCredentialsRepository_Factory(apiClientProvider);
  }

  /**
   * Direct construction for callers that already hold a client, with no provider involved.
   */
  public static UserCredentialsRepository newInstance(BrabeFenAPIClientWrapper apiClient) {
    return new UserCredentialsRepository(apiClient);
  }
}

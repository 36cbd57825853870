/*
 * Creates ManageEntryCodeViewModel in two steps: the no-argument constructor, then field injection
 * of mApi from the API client wrapper provider.
 */
package com.brabefen.luna.viewmodel;

import com.brabefen.luna.network.http.BrabeFenAPIClientWrapper;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ManageEntryCodeViewModel_Factory implements Factory<ManageEntryCodeViewModel> {
  public final Provider<BrabeFenAPIClientWrapper> apiClientWrapperProvider;

  public ManageEntryCodeViewModel_Factory(
      Provider<BrabeFenAPIClientWrapper> apiClientWrapperProvider) {
    this.apiClientWrapperProvider = apiClientWrapperProvider;
  }

  @Override
  public ManageEntryCodeViewModel get() {
    // mApi is still unset while the constructor runs, so the view model cannot use the client
    // until after construction.
    ManageEntryCodeViewModel instance = newInstance();
    // Calls the injector's static method directly rather than an injector instance, resolving the
    // provider once per view model.
    ManageEntryCodeViewModel_MembersInjector.injectMApi(instance, apiClientWrapperProvider.get());
    return instance;
  }

  public static ManageEntryCodeViewModel_Factory create(
      Provider<BrabeFenAPIClientWrapper> apiClientWrapperProvider) {
    return new ManageEntryCodeViewModel_Factory(apiClientWrapperProvider);
  }

  public static ManageEntryCodeViewModel newInstance() {
    return new ManageEntryCodeViewModel();
  }
}

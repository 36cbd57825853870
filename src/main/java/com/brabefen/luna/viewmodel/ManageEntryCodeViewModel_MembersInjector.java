/*
 * Writes the API client wrapper into an existing ManageEntryCodeViewModel's mApi field. The
 * instance method pulls from the stored provider, while the static injectMApi takes a ready value
 * and is what ManageEntryCodeViewModel_Factory calls after construction.
 */
package com.brabefen.luna.viewmodel;

import com.brabefen.luna.network.http.BrabeFenAPIClientWrapper;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
public final class ManageEntryCodeViewModel_MembersInjector implements MembersInjector<ManageEntryCodeViewModel> {
  public final Provider<BrabeFenAPIClientWrapper> apiClientWrapperProvider;

  public ManageEntryCodeViewModel_MembersInjector(
      Provider<BrabeFenAPIClientWrapper> apiClientWrapperProvider) {
    this.apiClientWrapperProvider = apiClientWrapperProvider;
  }

  public static MembersInjector<ManageEntryCodeViewModel> create(
      Provider<BrabeFenAPIClientWrapper> apiClientWrapperProvider) {
    return new ManageEntryCodeViewModel_MembersInjector(apiClientWrapperProvider);
  }

  @Override
  public void injectMembers(ManageEntryCodeViewModel instance) {
    injectMApi(instance, apiClientWrapperProvider.get());
  }

  @InjectedFieldSignature("com.brabefen.luna.viewmodel.ManageEntryCodeViewModel.mApi")
  public static void injectMApi(ManageEntryCodeViewModel instance,
      BrabeFenAPIClientWrapper mApi) {
    // A direct field write, so mApi must stay non-private and visible in this package; renaming it
    // also breaks the field signature string above.
    instance.mApi = mApi;
  }
}

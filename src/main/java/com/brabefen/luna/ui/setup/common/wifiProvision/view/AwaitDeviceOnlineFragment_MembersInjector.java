/*
 * Fills the one injectable field of AwaitDeviceOnlineFragment. The injector keeps a provider for
 * BrandedUrlCreator. On each injectMembers call, it asks that provider for a value and stores it
 * through injectBrandedUrlCreator, which writes the fragment's brandedUrlCreator field directly.
 * That field must therefore be accessible from this package. The InjectedFieldSignature annotation
 * records which field is written.
 */
package com.brabefen.luna.ui.setup.common.wifiProvision.view;

import com.brabefen.luna.network.http.BrandedUrlCreator;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AwaitDeviceOnlineFragment_MembersInjector implements MembersInjector<AwaitDeviceOnlineFragment> {
  public final Provider<BrandedUrlCreator> brandedUrlCreatorProvider;

  public AwaitDeviceOnlineFragment_MembersInjector(
      Provider<BrandedUrlCreator> brandedUrlCreatorProvider) {
    this.brandedUrlCreatorProvider = brandedUrlCreatorProvider;
  }

  public static MembersInjector<AwaitDeviceOnlineFragment> create(
      Provider<BrandedUrlCreator> brandedUrlCreatorProvider) {
    return new AwaitDeviceOnlineFragment_MembersInjector(brandedUrlCreatorProvider);
  }

  @Override
  public void injectMembers(AwaitDeviceOnlineFragment instance) {
    // The provider is asked anew on every injection, so each fragment gets whatever instance the
    // provider's scope yields.
    injectBrandedUrlCreator(instance, brandedUrlCreatorProvider.get());
  }

  @InjectedFieldSignature("com.brabefen.luna.ui.setup.common.wifiProvision.view.AwaitDeviceOnlineFragment.brandedUrlCreator")
  public static void injectBrandedUrlCreator(AwaitDeviceOnlineFragment instance,
      BrandedUrlCreator brandedUrlCreator) {
    // A direct field write with no null check; whatever the provider returned is stored as is.
    instance.brandedUrlCreator = brandedUrlCreator;
  }
}

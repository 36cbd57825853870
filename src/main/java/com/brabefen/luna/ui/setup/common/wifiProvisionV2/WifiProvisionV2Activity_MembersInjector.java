/*
 * Fills the brandedUrlCreator field of WifiProvisionV2Activity. create wraps a provider in a new
 * injector, and injectMembers takes one BrandedUrlCreator from that provider per call and passes
 * it to the static setter.
 */
package com.brabefen.luna.ui.setup.common.wifiProvisionV2;

import com.brabefen.luna.network.http.BrandedUrlCreator;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
public final class WifiProvisionV2Activity_MembersInjector implements MembersInjector<WifiProvisionV2Activity> {
  public final Provider<BrandedUrlCreator> brandedUrlCreatorProvider;

  public WifiProvisionV2Activity_MembersInjector(
      Provider<BrandedUrlCreator> brandedUrlCreatorProvider) {
    this.brandedUrlCreatorProvider = brandedUrlCreatorProvider;
  }

  public static MembersInjector<WifiProvisionV2Activity> create(
      Provider<BrandedUrlCreator> brandedUrlCreatorProvider) {
    return new WifiProvisionV2Activity_MembersInjector(brandedUrlCreatorProvider);
  }

  @Override
  public void injectMembers(WifiProvisionV2Activity instance) {
    injectBrandedUrlCreator(instance, brandedUrlCreatorProvider.get());
  }

  /**
   * Writes the field directly, so the field must stay accessible from this package; the annotation
   * names that field. Callers that already hold a value can use this method and skip the provider.
   */
  @InjectedFieldSignature("com.brabefen.luna.ui.setup.common.wifiProvisionV2.WifiProvisionV2Activity.brandedUrlCreator")
  public static void injectBrandedUrlCreator(WifiProvisionV2Activity instance,
      BrandedUrlCreator brandedUrlCreator) {
    instance.brandedUrlCreator = brandedUrlCreator;
  }
}

/*
 * Fills the brandedUrlCreator field of EntryCodeSetupActivity. injectMembers pulls a
 * BrandedUrlCreator from the provider and assigns it through the static helper, which can also be
 * called directly with a value that has already been resolved.
 */
package com.brabefen.luna.ui.setup.setupSteps;

import com.brabefen.luna.network.http.BrandedUrlCreator;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
public final class EntryCodeSetupActivity_MembersInjector implements MembersInjector<EntryCodeSetupActivity> {
  public final Provider<BrandedUrlCreator> brandedUrlCreatorProvider;

  public EntryCodeSetupActivity_MembersInjector(
      Provider<BrandedUrlCreator> brandedUrlCreatorProvider) {
    this.brandedUrlCreatorProvider = brandedUrlCreatorProvider;
  }

  public static MembersInjector<EntryCodeSetupActivity> create(
      Provider<BrandedUrlCreator> brandedUrlCreatorProvider) {
    return new EntryCodeSetupActivity_MembersInjector(brandedUrlCreatorProvider);
  }

  /**
   * A new value is requested from the provider for every instance injected; whether instances
   * share one value depends on the provider's scope.
   */
  @Override
  public void injectMembers(EntryCodeSetupActivity instance) {
    injectBrandedUrlCreator(instance, brandedUrlCreatorProvider.get());
  }

  /**
   * Writes the field directly, so the field must stay non-private and keep the name recorded in
   * the annotation.
   */
  @InjectedFieldSignature("com.brabefen.luna.ui.setup.setupSteps.EntryCodeSetupActivity.brandedUrlCreator")
  public static void injectBrandedUrlCreator(EntryCodeSetupActivity instance,
      BrandedUrlCreator brandedUrlCreator) {
    instance.brandedUrlCreator = brandedUrlCreator;
  }
}

/*
 * Injects fields into DotOnboardingActivity. injectMembers takes a BrandedUrlCreator from its
 * provider and assigns it to the activity's brandedUrlCreator field. The static
 * injectBrandedUrlCreator sets that field directly from a value the caller already has.
 */
package com.brabefen.luna.dot.onboarding;

import com.brabefen.luna.network.http.BrandedUrlCreator;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
public final class DotOnboardingActivity_MembersInjector implements MembersInjector<DotOnboardingActivity> {
  public final Provider<BrandedUrlCreator> brandedUrlCreatorProvider;

  public DotOnboardingActivity_MembersInjector(
      Provider<BrandedUrlCreator> brandedUrlCreatorProvider) {
    this.brandedUrlCreatorProvider = brandedUrlCreatorProvider;
  }

  public static MembersInjector<DotOnboardingActivity> create(
      Provider<BrandedUrlCreator> brandedUrlCreatorProvider) {
    return new DotOnboardingActivity_MembersInjector(brandedUrlCreatorProvider);
  }

  @Override
  public void injectMembers(DotOnboardingActivity instance) {
    // Reads the provider on every call, so whether activities share one BrandedUrlCreator depends
    // on the provider's scope.
    injectBrandedUrlCreator(instance, brandedUrlCreatorProvider.get());
  }

  /**
   * The signature annotation names the target field, and the direct assignment below only compiles
   * while that field is not private.
   */
  @InjectedFieldSignature("com.brabefen.luna.dot.onboarding.DotOnboardingActivity.brandedUrlCreator")
  public static void injectBrandedUrlCreator(DotOnboardingActivity instance,
      BrandedUrlCreator brandedUrlCreator) {
    instance.brandedUrlCreator = brandedUrlCreator;
  }
}

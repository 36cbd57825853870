/*
 * Dagger members injector for AUReportThankYouActivity. It keeps a Provider of BrandedUrlCreator
 * and assigns the provided instance to the activity's brandedUrlCreator field on each
 * injectMembers call.
 */
package com.brabefen.luna.autounlock.ui;

import com.brabefen.luna.network.http.BrandedUrlCreator;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
public final class AUReportThankYouActivity_MembersInjector implements MembersInjector<AUReportThankYouActivity> {
  public final Provider<BrandedUrlCreator> brandedUrlCreatorProvider;

  public AUReportThankYouActivity_MembersInjector(
      Provider<BrandedUrlCreator> brandedUrlCreatorProvider) {
    this.brandedUrlCreatorProvider = brandedUrlCreatorProvider;
  }

  public static MembersInjector<AUReportThankYouActivity> create(
      Provider<BrandedUrlCreator> brandedUrlCreatorProvider) {
    return new AUReportThankYouActivity_MembersInjector(brandedUrlCreatorProvider);
  }

  @Override
  public void injectMembers(AUReportThankYouActivity instance) {
    // A value is requested from the provider on every call; whether that value is new or shared
    // depends on the provider's binding.
    injectBrandedUrlCreator(instance, brandedUrlCreatorProvider.get());
  }

  /**
   * Static so the same field assignment can be made without building an injector.
   */
  @InjectedFieldSignature("com.brabefen.luna.autounlock.ui.AUReportThankYouActivity.brandedUrlCreator")
  public static void injectBrandedUrlCreator(AUReportThankYouActivity instance,
      BrandedUrlCreator brandedUrlCreator) {
    instance.brandedUrlCreator = brandedUrlCreator;
  }
}

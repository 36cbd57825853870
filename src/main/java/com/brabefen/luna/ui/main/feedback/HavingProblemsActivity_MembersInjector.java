/*
 * Fills the injected brandedUrlCreator field of HavingProblemsActivity: injectMembers asks the
 * stored Provider for an object and passes it to the static injectBrandedUrlCreator, which assigns
 * the public field directly.
 */
package com.brabefen.luna.ui.main.feedback;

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
public final class HavingProblemsActivity_MembersInjector implements MembersInjector<HavingProblemsActivity> {
  public final Provider<BrandedUrlCreator> brandedUrlCreatorProvider;

  public HavingProblemsActivity_MembersInjector(
      Provider<BrandedUrlCreator> brandedUrlCreatorProvider) {
    this.brandedUrlCreatorProvider = brandedUrlCreatorProvider;
  }

  public static MembersInjector<HavingProblemsActivity> create(
      Provider<BrandedUrlCreator> brandedUrlCreatorProvider) {
    return new HavingProblemsActivity_MembersInjector(brandedUrlCreatorProvider);
  }

  @Override
  public void injectMembers(HavingProblemsActivity instance) {
    // The provider is queried again for each activity injected, and whether that yields a shared
    // object depends on how the binding is scoped.
    injectBrandedUrlCreator(instance, brandedUrlCreatorProvider.get());
  }

  // Static, so the field can be set without building a MembersInjector; the value is assigned as
  // is, null included.
  @InjectedFieldSignature("com.brabefen.luna.ui.main.feedback.HavingProblemsActivity.brandedUrlCreator")
  public static void injectBrandedUrlCreator(HavingProblemsActivity instance,
      BrandedUrlCreator brandedUrlCreator) {
    instance.brandedUrlCreator = brandedUrlCreator;
  }
}

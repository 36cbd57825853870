/*
 * Fills the brandedUrlCreator field of a UnityModuleRegistrationResultFragment. injectMembers
 * takes one BrandedUrlCreator from the provider given at construction and passes it to the static
 * injectBrandedUrlCreator, which assigns the field directly. create is a static shortcut for the
 * constructor, typed as the MembersInjector interface.
 */
package com.brabefen.luna.ui.setup.lock.unity;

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
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class UnityModuleRegistrationResultFragment_MembersInjector implements MembersInjector<UnityModuleRegistrationResultFragment> {
  // Read on every injectMembers call rather than once, so each injection gets whatever the
  // provider returns at that moment.
  public final Provider<BrandedUrlCreator> brandedUrlCreatorProvider;

  public UnityModuleRegistrationResultFragment_MembersInjector(
      Provider<BrandedUrlCreator> brandedUrlCreatorProvider) {
    this.brandedUrlCreatorProvider = brandedUrlCreatorProvider;
  }

  public static MembersInjector<UnityModuleRegistrationResultFragment> create(
      Provider<BrandedUrlCreator> brandedUrlCreatorProvider) {
    return new UnityModuleRegistrationResultFragment_MembersInjector(brandedUrlCreatorProvider);
  }

  @Override
  public void injectMembers(UnityModuleRegistrationResultFragment instance) {
    injectBrandedUrlCreator(instance, brandedUrlCreatorProvider.get());
  }

  // Static, so a caller that already holds a BrandedUrlCreator can set the field without a
  // provider. The annotation names the target field.
  @InjectedFieldSignature("com.brabefen.luna.ui.setup.lock.unity.UnityModuleRegistrationResultFragment.brandedUrlCreator")
  public static void injectBrandedUrlCreator(UnityModuleRegistrationResultFragment instance,
      BrandedUrlCreator brandedUrlCreator) {
    instance.brandedUrlCreator = brandedUrlCreator;
  }
}

/*
 * Fills the brandedUrlCreator field of UnityModuleRegInstructionsFragment. On each call,
 * injectMembers asks the stored Provider for a BrandedUrlCreator and passes it to the static
 * injectBrandedUrlCreator, which assigns the field.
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
    "rawtypes"
})
public final class UnityModuleRegInstructionsFragment_MembersInjector implements MembersInjector<UnityModuleRegInstructionsFragment> {
  public final Provider<BrandedUrlCreator> brandedUrlCreatorProvider;

  public UnityModuleRegInstructionsFragment_MembersInjector(
      Provider<BrandedUrlCreator> brandedUrlCreatorProvider) {
    this.brandedUrlCreatorProvider = brandedUrlCreatorProvider;
  }

  public static MembersInjector<UnityModuleRegInstructionsFragment> create(
      Provider<BrandedUrlCreator> brandedUrlCreatorProvider) {
    return new UnityModuleRegInstructionsFragment_MembersInjector(brandedUrlCreatorProvider);
  }

  @Override
  public void injectMembers(UnityModuleRegInstructionsFragment instance) {
    injectBrandedUrlCreator(instance, brandedUrlCreatorProvider.get());
  }

  // Assigns the field directly from this class, so brandedUrlCreator must not be private, and the
  // annotation records the field's full name. Each injectMembers call assigns it again, replacing
  // any earlier value.
  @InjectedFieldSignature("com.brabefen.luna.ui.setup.lock.unity.UnityModuleRegInstructionsFragment.brandedUrlCreator")
  public static void injectBrandedUrlCreator(UnityModuleRegInstructionsFragment instance,
      BrandedUrlCreator brandedUrlCreator) {
    instance.brandedUrlCreator = brandedUrlCreator;
  }
}

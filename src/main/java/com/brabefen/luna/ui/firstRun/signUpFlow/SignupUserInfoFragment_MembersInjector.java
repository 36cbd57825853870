/*
 * Sets the brandedUrlCreator field of a SignupUserInfoFragment from a Provider, under Dagger's
 * MembersInjector contract. The Provider is fixed when the injector is built, and each
 * injectMembers call asks it for a value. The static helper does the actual field write, so it can
 * also be called on its own.
 */
package com.brabefen.luna.ui.firstRun.signUpFlow;

import com.brabefen.luna.network.http.BrandedUrlCreator;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@DaggerGenerated
@QualifierMetadata
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class SignupUserInfoFragment_MembersInjector implements MembersInjector<SignupUserInfoFragment> {
  // Queried once per injectMembers call, so the provider decides whether each fragment gets a new
  // instance or a shared one.
  public final Provider<BrandedUrlCreator> brandedUrlCreatorProvider;

  public SignupUserInfoFragment_MembersInjector(Provider<BrandedUrlCreator> brandedUrlCreatorProvider) {
    this.brandedUrlCreatorProvider = brandedUrlCreatorProvider;
  }

  public static MembersInjector<SignupUserInfoFragment> create(
      Provider<BrandedUrlCreator> brandedUrlCreatorProvider) {
    return new SignupUserInfoFragment_MembersInjector(brandedUrlCreatorProvider);
  }

  @Override
  public void injectMembers(SignupUserInfoFragment instance) {
    injectBrandedUrlCreator(instance, brandedUrlCreatorProvider.get());
  }

  @InjectedFieldSignature("com.brabefen.luna.ui.firstRun.signUpFlow.SignupUserInfoFragment.brandedUrlCreator")
  public static void injectBrandedUrlCreator(SignupUserInfoFragment instance,
      BrandedUrlCreator brandedUrlCreator) {
    // Writes the field directly, so it cannot be private; a null value is stored as is.
    instance.brandedUrlCreator = brandedUrlCreator;
  }
}

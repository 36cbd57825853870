/*
 * Performs field injection for EulaFragment: it keeps a provider of BrandedUrlCreator and, each
 * time injectMembers runs, takes an instance from it and stores it in the fragment's
 * brandedUrlCreator field.
 */
package com.brabefen.luna.ui.firstRun.signUpFlow;

import com.brabefen.luna.network.http.BrandedUrlCreator;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
public final class EulaFragment_MembersInjector implements MembersInjector<EulaFragment> {
  public final Provider<BrandedUrlCreator> brandedUrlCreatorProvider;

  public EulaFragment_MembersInjector(Provider<BrandedUrlCreator> brandedUrlCreatorProvider) {
    this.brandedUrlCreatorProvider = brandedUrlCreatorProvider;
  }

  public static MembersInjector<EulaFragment> create(
      Provider<BrandedUrlCreator> brandedUrlCreatorProvider) {
    return new EulaFragment_MembersInjector(brandedUrlCreatorProvider);
  }

  @Override
  public void injectMembers(EulaFragment instance) {
    injectBrandedUrlCreator(instance, brandedUrlCreatorProvider.get());
  }

  @InjectedFieldSignature("com.brabefen.luna.ui.firstRun.signUpFlow.EulaFragment.brandedUrlCreator")
  public static void injectBrandedUrlCreator(EulaFragment instance,
      BrandedUrlCreator brandedUrlCreator) {
    // The field is written directly from this class, so brandedUrlCreator cannot be private and is
    // only set once injection runs.
    instance.brandedUrlCreator = brandedUrlCreator;
  }
}

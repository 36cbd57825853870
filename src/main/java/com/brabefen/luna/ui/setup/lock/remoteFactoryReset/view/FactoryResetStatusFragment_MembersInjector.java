/*
 * Fills the brandedUrlCreator field of FactoryResetStatusFragment for Dagger. create wraps a
 * BrandedUrlCreator provider; each injectMembers call takes one value from it and passes it to the
 * static injectBrandedUrlCreator, which assigns the field directly.
 */
package com.brabefen.luna.ui.setup.lock.remoteFactoryReset.view;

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
public final class FactoryResetStatusFragment_MembersInjector implements MembersInjector<FactoryResetStatusFragment> {
  public final Provider<BrandedUrlCreator> brandedUrlCreatorProvider;

  public FactoryResetStatusFragment_MembersInjector(
      Provider<BrandedUrlCreator> brandedUrlCreatorProvider) {
    this.brandedUrlCreatorProvider = brandedUrlCreatorProvider;
  }

  public static MembersInjector<FactoryResetStatusFragment> create(
      Provider<BrandedUrlCreator> brandedUrlCreatorProvider) {
    return new FactoryResetStatusFragment_MembersInjector(brandedUrlCreatorProvider);
  }

  @Override
  public void injectMembers(FactoryResetStatusFragment instance) {
    // A new provider value is requested on every call, so injecting the same fragment twice may
    // assign a different BrandedUrlCreator, depending on that binding.
    injectBrandedUrlCreator(instance, brandedUrlCreatorProvider.get());
  }

  @InjectedFieldSignature("com.brabefen.luna.ui.setup.lock.remoteFactoryReset.view.FactoryResetStatusFragment.brandedUrlCreator")
  public static void injectBrandedUrlCreator(FactoryResetStatusFragment instance,
      BrandedUrlCreator brandedUrlCreator) {
    // A plain field write, so the field must be visible from this package and not private; the
    // static method assigns whatever value it is given, bypassing the provider.
    instance.brandedUrlCreator = brandedUrlCreator;
  }
}

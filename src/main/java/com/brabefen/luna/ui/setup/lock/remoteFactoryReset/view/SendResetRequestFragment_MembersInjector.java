/*
 * Injects SendResetRequestFragment's brandedUrlCreator field: injectMembers takes a value from the
 * stored provider and hands it to the static setter, which assigns the field directly.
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
public final class SendResetRequestFragment_MembersInjector implements MembersInjector<SendResetRequestFragment> {
  public final Provider<BrandedUrlCreator> brandedUrlCreatorProvider;

  public SendResetRequestFragment_MembersInjector(
      Provider<BrandedUrlCreator> brandedUrlCreatorProvider) {
    this.brandedUrlCreatorProvider = brandedUrlCreatorProvider;
  }

  public static MembersInjector<SendResetRequestFragment> create(
      Provider<BrandedUrlCreator> brandedUrlCreatorProvider) {
    return new SendResetRequestFragment_MembersInjector(brandedUrlCreatorProvider);
  }

  @Override
  public void injectMembers(SendResetRequestFragment instance) {
    // The provider is asked again on each call, so injecting twice may give two different
    // instances, depending on how the provider is bound.
    injectBrandedUrlCreator(instance, brandedUrlCreatorProvider.get());
  }

  @InjectedFieldSignature("com.brabefen.luna.ui.setup.lock.remoteFactoryReset.view.SendResetRequestFragment.brandedUrlCreator")
  public static void injectBrandedUrlCreator(SendResetRequestFragment instance,
      BrandedUrlCreator brandedUrlCreator) {
    // Direct assignment needs the field to be visible from this package, so it cannot be private.
    instance.brandedUrlCreator = brandedUrlCreator;
  }
}

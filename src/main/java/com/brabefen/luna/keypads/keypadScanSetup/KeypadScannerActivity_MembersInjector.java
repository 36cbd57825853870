/*
 * Field injector for KeypadScannerActivity. It stores a provider for BrandedUrlCreator, and on
 * injectMembers it fetches a value and assigns the activity's brandedUrlCreator field. The static
 * injectBrandedUrlCreator performs just the assignment, so a caller holding a ready instance can
 * bypass the provider.
 */
package com.brabefen.luna.keypads.keypadScanSetup;

import com.brabefen.luna.network.http.BrandedUrlCreator;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
public final class KeypadScannerActivity_MembersInjector implements MembersInjector<KeypadScannerActivity> {
  public final Provider<BrandedUrlCreator> brandedUrlCreatorProvider;

  public KeypadScannerActivity_MembersInjector(
      Provider<BrandedUrlCreator> brandedUrlCreatorProvider) {
    this.brandedUrlCreatorProvider = brandedUrlCreatorProvider;
  }

  public static MembersInjector<KeypadScannerActivity> create(
      Provider<BrandedUrlCreator> brandedUrlCreatorProvider) {
    return new KeypadScannerActivity_MembersInjector(brandedUrlCreatorProvider);
  }

  @Override
  public void injectMembers(KeypadScannerActivity instance) {
    // A new get call is made on every injection, so injecting the same activity twice may store a
    // different object, depending on the binding's scope.
    injectBrandedUrlCreator(instance, brandedUrlCreatorProvider.get());
  }

  @InjectedFieldSignature("com.brabefen.luna.keypads.keypadScanSetup.KeypadScannerActivity.brandedUrlCreator")
  public static void injectBrandedUrlCreator(KeypadScannerActivity instance,
      BrandedUrlCreator brandedUrlCreator) {
    // This is a direct field write, so the activity's field cannot be private.
    instance.brandedUrlCreator = brandedUrlCreator;
  }
}

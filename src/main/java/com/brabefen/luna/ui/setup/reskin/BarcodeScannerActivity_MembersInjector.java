/*
 * Sets the brandedUrlCreator field on BarcodeScannerActivity. injectMembers fetches a
 * BrandedUrlCreator from the stored provider and passes it to the static injectBrandedUrlCreator,
 * which assigns the field. create() is the static way to build this injector from a provider.
 */
package com.brabefen.luna.ui.setup.reskin;

import com.brabefen.luna.network.http.BrandedUrlCreator;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
public final class BarcodeScannerActivity_MembersInjector implements MembersInjector<BarcodeScannerActivity> {
  public final Provider<BrandedUrlCreator> brandedUrlCreatorProvider;

  public BarcodeScannerActivity_MembersInjector(
      Provider<BrandedUrlCreator> brandedUrlCreatorProvider) {
    this.brandedUrlCreatorProvider = brandedUrlCreatorProvider;
  }

  public static MembersInjector<BarcodeScannerActivity> create(
      Provider<BrandedUrlCreator> brandedUrlCreatorProvider) {
    return new BarcodeScannerActivity_MembersInjector(brandedUrlCreatorProvider);
  }

  @Override
  public void injectMembers(BarcodeScannerActivity instance) {
    // The lookup happens on each injection rather than when the injector is constructed.
    injectBrandedUrlCreator(instance, brandedUrlCreatorProvider.get());
  }

  @InjectedFieldSignature("com.brabefen.luna.ui.setup.reskin.BarcodeScannerActivity.brandedUrlCreator")
  public static void injectBrandedUrlCreator(BarcodeScannerActivity instance,
      BrandedUrlCreator brandedUrlCreator) {
    // This is a plain field write from another class, so the field must stay non-private.
    instance.brandedUrlCreator = brandedUrlCreator;
  }
}

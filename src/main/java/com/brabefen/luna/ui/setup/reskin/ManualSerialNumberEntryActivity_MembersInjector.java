/*
 * Sets the brandedUrlCreator field on ManualSerialNumberEntryActivity. injectMembers asks the
 * stored provider for a BrandedUrlCreator and hands it to the static injectBrandedUrlCreator,
 * which assigns the field directly. create() builds a new injector around a provider.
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
public final class ManualSerialNumberEntryActivity_MembersInjector implements MembersInjector<ManualSerialNumberEntryActivity> {
  public final Provider<BrandedUrlCreator> brandedUrlCreatorProvider;

  public ManualSerialNumberEntryActivity_MembersInjector(
      Provider<BrandedUrlCreator> brandedUrlCreatorProvider) {
    this.brandedUrlCreatorProvider = brandedUrlCreatorProvider;
  }

  public static MembersInjector<ManualSerialNumberEntryActivity> create(
      Provider<BrandedUrlCreator> brandedUrlCreatorProvider) {
    return new ManualSerialNumberEntryActivity_MembersInjector(brandedUrlCreatorProvider);
  }

  @Override
  public void injectMembers(ManualSerialNumberEntryActivity instance) {
    // A new lookup is made on every injectMembers call, not once when the injector is created.
    injectBrandedUrlCreator(instance, brandedUrlCreatorProvider.get());
  }

  @InjectedFieldSignature("com.brabefen.luna.ui.setup.reskin.ManualSerialNumberEntryActivity.brandedUrlCreator")
  public static void injectBrandedUrlCreator(ManualSerialNumberEntryActivity instance,
      BrandedUrlCreator brandedUrlCreator) {
    // The field is assigned directly from another class, so it cannot be private, and nothing here
    // checks the value before storing it.
    instance.brandedUrlCreator = brandedUrlCreator;
  }
}

/*
 * Fills the brandedUrlCreator field of DoorPositionSensorSettingsActivity. The injector holds a
 * provider of BrandedUrlCreator; injectMembers takes one value from it and hands it to the static
 * injectBrandedUrlCreator, which assigns the field.
 */
package com.brabefen.luna.doorpositionsensors.settings;

import com.brabefen.luna.network.http.BrandedUrlCreator;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
public final class DoorPositionSensorSettingsActivity_MembersInjector implements MembersInjector<DoorPositionSensorSettingsActivity> {
  public final Provider<BrandedUrlCreator> brandedUrlCreatorProvider;

  public DoorPositionSensorSettingsActivity_MembersInjector(
      Provider<BrandedUrlCreator> brandedUrlCreatorProvider) {
    this.brandedUrlCreatorProvider = brandedUrlCreatorProvider;
  }

  public static MembersInjector<DoorPositionSensorSettingsActivity> create(
      Provider<BrandedUrlCreator> brandedUrlCreatorProvider) {
    return new DoorPositionSensorSettingsActivity_MembersInjector(brandedUrlCreatorProvider);
  }

  @Override
  public void injectMembers(DoorPositionSensorSettingsActivity instance) {
    // get() runs on every injection; whether two activities share one BrandedUrlCreator depends on
    // the provider's scope.
    injectBrandedUrlCreator(instance, brandedUrlCreatorProvider.get());
  }

  @InjectedFieldSignature("com.brabefen.luna.doorpositionsensors.settings.DoorPositionSensorSettingsActivity.brandedUrlCreator")
  public static void injectBrandedUrlCreator(DoorPositionSensorSettingsActivity instance,
      BrandedUrlCreator brandedUrlCreator) {
    // The assignment reaches the field directly, so that field cannot be private; the annotation
    // above records which field is written.
    instance.brandedUrlCreator = brandedUrlCreator;
  }
}

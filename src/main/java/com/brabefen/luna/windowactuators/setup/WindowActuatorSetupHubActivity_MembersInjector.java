/*
 * Fills the brandedUrlCreator field of WindowActuatorSetupHubActivity. injectMembers fetches one
 * value from the stored provider and hands it to the static injectBrandedUrlCreator, which writes
 * the field directly.
 */
package com.brabefen.luna.windowactuators.setup;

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
public final class WindowActuatorSetupHubActivity_MembersInjector implements MembersInjector<WindowActuatorSetupHubActivity> {
  public final Provider<BrandedUrlCreator> brandedUrlCreatorProvider;

  public WindowActuatorSetupHubActivity_MembersInjector(
      Provider<BrandedUrlCreator> brandedUrlCreatorProvider) {
    this.brandedUrlCreatorProvider = brandedUrlCreatorProvider;
  }

  public static MembersInjector<WindowActuatorSetupHubActivity> create(
      Provider<BrandedUrlCreator> brandedUrlCreatorProvider) {
    return new WindowActuatorSetupHubActivity_MembersInjector(brandedUrlCreatorProvider);
  }

  @Override
  public void injectMembers(WindowActuatorSetupHubActivity instance) {
    // Each call reads the provider again, so repeated injection overwrites the field with whatever
    // the provider returns at that time.
    injectBrandedUrlCreator(instance, brandedUrlCreatorProvider.get());
  }

  // Static, so a value can be assigned without a provider. The annotation names the exact field
  // written, which must be reachable from this class for the direct assignment.
  @InjectedFieldSignature("com.brabefen.luna.windowactuators.setup.WindowActuatorSetupHubActivity.brandedUrlCreator")
  public static void injectBrandedUrlCreator(WindowActuatorSetupHubActivity instance,
      BrandedUrlCreator brandedUrlCreator) {
    instance.brandedUrlCreator = brandedUrlCreator;
  }
}

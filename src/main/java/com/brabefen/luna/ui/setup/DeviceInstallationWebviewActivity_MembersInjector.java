/*
 * Fills the single @Inject field of DeviceInstallationWebviewActivity from a BrandedUrlCreator
 * provider. Dagger builds it through create, and injectMembers hands the provider's value to the
 * static field setter.
 */
package com.brabefen.luna.ui.setup;

import com.brabefen.luna.network.http.BrandedUrlCreator;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
public final class DeviceInstallationWebviewActivity_MembersInjector implements MembersInjector<DeviceInstallationWebviewActivity> {
  private final Provider<BrandedUrlCreator> brandedUrlCreatorProvider;

  public DeviceInstallationWebviewActivity_MembersInjector(
      Provider<BrandedUrlCreator> brandedUrlCreatorProvider) {
    this.brandedUrlCreatorProvider = brandedUrlCreatorProvider;
  }

  public static MembersInjector<DeviceInstallationWebviewActivity> create(
      Provider<BrandedUrlCreator> brandedUrlCreatorProvider) {
    return new DeviceInstallationWebviewActivity_MembersInjector(brandedUrlCreatorProvider);
  }

  @Override
  public void injectMembers(DeviceInstallationWebviewActivity instance) {
    // Asks the provider for a value on every call; whether that value is shared depends on how
    // BrandedUrlCreator is bound.
    injectBrandedUrlCreator(instance, brandedUrlCreatorProvider.get());
  }

  @InjectedFieldSignature("com.brabefen.luna.ui.setup.DeviceInstallationWebviewActivity.brandedUrlCreator")
  public static void injectBrandedUrlCreator(DeviceInstallationWebviewActivity instance,
      BrandedUrlCreator brandedUrlCreator) {
    // The direct write works because the field has package visibility and this class is in the
    // same package.
    instance.brandedUrlCreator = brandedUrlCreator;
  }
}

/*
 * Dagger members injector for LockSetupWifiExistingRemoteDeviceActivity. It holds a Provider of
 * BrandedUrlCreator. On each injectMembers call it asks the provider for an instance and writes it
 * straight into the activity's brandedUrlCreator field. This requires that field to be visible
 * from this package.
 */
package com.brabefen.luna.ui.setup.lock.wifiSetup;

import com.brabefen.luna.network.http.BrandedUrlCreator;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
public final class LockSetupWifiExistingRemoteDeviceActivity_MembersInjector implements MembersInjector<LockSetupWifiExistingRemoteDeviceActivity> {
  public final Provider<BrandedUrlCreator> brandedUrlCreatorProvider;

  public LockSetupWifiExistingRemoteDeviceActivity_MembersInjector(
      Provider<BrandedUrlCreator> brandedUrlCreatorProvider) {
    this.brandedUrlCreatorProvider = brandedUrlCreatorProvider;
  }

  public static MembersInjector<LockSetupWifiExistingRemoteDeviceActivity> create(
      Provider<BrandedUrlCreator> brandedUrlCreatorProvider) {
    return new LockSetupWifiExistingRemoteDeviceActivity_MembersInjector(brandedUrlCreatorProvider);
  }

  @Override
  public void injectMembers(LockSetupWifiExistingRemoteDeviceActivity instance) {
    // Each call asks the provider again. Whether the activity gets a shared or a new
    // BrandedUrlCreator depends on how that binding is scoped.
    injectBrandedUrlCreator(instance, brandedUrlCreatorProvider.get());
  }

  /**
   * Static so the same field write can be used without building an injector instance. The
   * annotation names the target field.
   */
  @InjectedFieldSignature("com.brabefen.luna.ui.setup.lock.wifiSetup.LockSetupWifiExistingRemoteDeviceActivity.brandedUrlCreator")
  public static void injectBrandedUrlCreator(LockSetupWifiExistingRemoteDeviceActivity instance,
      BrandedUrlCreator brandedUrlCreator) {
    instance.brandedUrlCreator = brandedUrlCreator;
  }
}

/*
 * Fills XmWifiSetupActivity's brandedUrlCreator field. injectMembers asks the stored provider for
 * a BrandedUrlCreator and passes it to the static injectBrandedUrlCreator, which writes the field
 * directly, so that field must stay reachable from this package.
 */
package com.brabefen.luna.ui.setup.xmWifiSetup;

import com.brabefen.luna.network.http.BrandedUrlCreator;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
public final class XmWifiSetupActivity_MembersInjector implements MembersInjector<XmWifiSetupActivity> {
  public final Provider<BrandedUrlCreator> brandedUrlCreatorProvider;

  public XmWifiSetupActivity_MembersInjector(Provider<BrandedUrlCreator> brandedUrlCreatorProvider) {
    this.brandedUrlCreatorProvider = brandedUrlCreatorProvider;
  }

  public static MembersInjector<XmWifiSetupActivity> create(
      Provider<BrandedUrlCreator> brandedUrlCreatorProvider) {
    return new XmWifiSetupActivity_MembersInjector(brandedUrlCreatorProvider);
  }

  @Override
  public void injectMembers(XmWifiSetupActivity instance) {
    // A new get is made on each call, so whether activities share one instance depends on how the
    // provider's binding is scoped.
    injectBrandedUrlCreator(instance, brandedUrlCreatorProvider.get());
  }

  @InjectedFieldSignature("com.brabefen.luna.ui.setup.xmWifiSetup.XmWifiSetupActivity.brandedUrlCreator")
  public static void injectBrandedUrlCreator(XmWifiSetupActivity instance,
      BrandedUrlCreator brandedUrlCreator) {
    instance.brandedUrlCreator = brandedUrlCreator;
  }
}

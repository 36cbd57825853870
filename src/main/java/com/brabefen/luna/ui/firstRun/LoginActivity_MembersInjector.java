/*
 * Fills the two injected fields of a LoginActivity as a Dagger MembersInjector. The injector keeps
 * one provider per field. injectMembers asks each provider for a value and passes it to a static
 * helper, which writes that value into the matching field on the activity.
 */
package com.brabefen.luna.ui.firstRun;

import com.brabefen.luna.network.http.BrandedUrlCreator;
import com.brabefen.luna.onboard.SetupOnboardHelper;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
public final class LoginActivity_MembersInjector implements MembersInjector<LoginActivity> {
  public final Provider<BrandedUrlCreator> brandedUrlCreatorProvider;

  public final Provider<SetupOnboardHelper> setupOnboardHelperProvider;

  public LoginActivity_MembersInjector(Provider<BrandedUrlCreator> brandedUrlCreatorProvider,
      Provider<SetupOnboardHelper> setupOnboardHelperProvider) {
    this.brandedUrlCreatorProvider = brandedUrlCreatorProvider;
    this.setupOnboardHelperProvider = setupOnboardHelperProvider;
  }

  /**
   * Factory that only stores the providers; neither provider is asked for a value until
   * injectMembers runs.
   */
  public static MembersInjector<LoginActivity> create(
      Provider<BrandedUrlCreator> brandedUrlCreatorProvider,
      Provider<SetupOnboardHelper> setupOnboardHelperProvider) {
    return new LoginActivity_MembersInjector(brandedUrlCreatorProvider, setupOnboardHelperProvider);
  }

  @Override
  public void injectMembers(LoginActivity instance) {
    // Providers are queried at injection time, brandedUrlCreator first and then
    // setupOnboardHelper, so each activity gets whatever its binding supplies at that moment.
    injectBrandedUrlCreator(instance, brandedUrlCreatorProvider.get());
    injectSetupOnboardHelper(instance, setupOnboardHelperProvider.get());
  }

  /**
   * Static so one field can be set directly without a provider; the annotation records which
   * activity field it writes.
   */
  @InjectedFieldSignature("com.brabefen.luna.ui.firstRun.LoginActivity.brandedUrlCreator")
  public static void injectBrandedUrlCreator(LoginActivity instance,
      BrandedUrlCreator brandedUrlCreator) {
    instance.brandedUrlCreator = brandedUrlCreator;
  }

  @InjectedFieldSignature("com.brabefen.luna.ui.firstRun.LoginActivity.setupOnboardHelper")
  public static void injectSetupOnboardHelper(LoginActivity instance,
      SetupOnboardHelper setupOnboardHelper) {
    instance.setupOnboardHelper = setupOnboardHelper;
  }
}

/*
 * Writes the login activity's two injected fields from the providers given at construction.
 * injectMembers asks each provider for a value on every call. It assigns the URL creator first,
 * then the third-party auth helper, through static setters that can also be called one field at a
 * time.
 */
package com.brabefen.luna.onboard.login;

import com.brabefen.luna.network.http.BrandedUrlCreator;
import com.brabefen.luna.ui.firstRun.thirdparty.ThirdPartyAccountAuthHelper;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
public final class LoginActivity_MembersInjector implements MembersInjector<LoginActivity> {
  public final Provider<BrandedUrlCreator> brandedUrlCreatorProvider;

  public final Provider<ThirdPartyAccountAuthHelper> thirdPartyAccountAuthHelperProvider;

  public LoginActivity_MembersInjector(Provider<BrandedUrlCreator> brandedUrlCreatorProvider,
      Provider<ThirdPartyAccountAuthHelper> thirdPartyAccountAuthHelperProvider) {
    this.brandedUrlCreatorProvider = brandedUrlCreatorProvider;
    this.thirdPartyAccountAuthHelperProvider = thirdPartyAccountAuthHelperProvider;
  }

  public static MembersInjector<LoginActivity> create(
      Provider<BrandedUrlCreator> brandedUrlCreatorProvider,
      Provider<ThirdPartyAccountAuthHelper> thirdPartyAccountAuthHelperProvider) {
    return new LoginActivity_MembersInjector(brandedUrlCreatorProvider, thirdPartyAccountAuthHelperProvider);
  }

  @Override
  public void injectMembers(LoginActivity instance) {
    injectBrandedUrlCreator(instance, brandedUrlCreatorProvider.get());
    injectThirdPartyAccountAuthHelper(instance, thirdPartyAccountAuthHelperProvider.get());
  }

  /**
   * Assigns the field directly, so the field on LoginActivity must stay reachable from this
   * package.
   */
  @InjectedFieldSignature("com.brabefen.luna.onboard.login.LoginActivity.brandedUrlCreator")
  public static void injectBrandedUrlCreator(LoginActivity instance,
      BrandedUrlCreator brandedUrlCreator) {
    instance.brandedUrlCreator = brandedUrlCreator;
  }

  @InjectedFieldSignature("com.brabefen.luna.onboard.login.LoginActivity.thirdPartyAccountAuthHelper")
  public static void injectThirdPartyAccountAuthHelper(LoginActivity instance,
      ThirdPartyAccountAuthHelper thirdPartyAccountAuthHelper) {
    instance.thirdPartyAccountAuthHelper = thirdPartyAccountAuthHelper;
  }
}

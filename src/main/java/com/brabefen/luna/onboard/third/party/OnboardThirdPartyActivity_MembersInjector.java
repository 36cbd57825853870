/*
 * Fills the injected fields of OnboardThirdPartyActivity from two providers. create() captures the
 * providers. injectMembers resolves each one and writes it through a static helper that assigns a
 * single field, so the helpers can also be called on their own.
 */
package com.brabefen.luna.onboard.third.party;

import com.brabefen.luna.network.http.BrandedUrlCreator;
import com.brabefen.luna.ui.firstRun.thirdparty.ThirdPartyAccountAuthHelper;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
public final class OnboardThirdPartyActivity_MembersInjector implements MembersInjector<OnboardThirdPartyActivity> {
  /**
   * The providers are resolved only inside injectMembers, so building the injector does not create
   * the auth helper or URL creator.
   */
  public final Provider<ThirdPartyAccountAuthHelper> thirdPartyAccountAuthHelperProvider;

  public final Provider<BrandedUrlCreator> brandedUrlCreatorProvider;

  public OnboardThirdPartyActivity_MembersInjector(
      Provider<ThirdPartyAccountAuthHelper> thirdPartyAccountAuthHelperProvider,
      Provider<BrandedUrlCreator> brandedUrlCreatorProvider) {
    this.thirdPartyAccountAuthHelperProvider = thirdPartyAccountAuthHelperProvider;
    this.brandedUrlCreatorProvider = brandedUrlCreatorProvider;
  }

  public static MembersInjector<OnboardThirdPartyActivity> create(
      Provider<ThirdPartyAccountAuthHelper> thirdPartyAccountAuthHelperProvider,
      Provider<BrandedUrlCreator> brandedUrlCreatorProvider) {
    return new OnboardThirdPartyActivity_MembersInjector(thirdPartyAccountAuthHelperProvider, brandedUrlCreatorProvider);
  }

  @Override
  public void injectMembers(OnboardThirdPartyActivity instance) {
    // The auth helper is written before the URL creator. If its provider throws, the URL creator
    // field stays unset.
    injectThirdPartyAccountAuthHelper(instance, thirdPartyAccountAuthHelperProvider.get());
    injectBrandedUrlCreator(instance, brandedUrlCreatorProvider.get());
  }

  /**
   * Writes the field directly, so the activity's thirdPartyAccountAuthHelper field must stay
   * non-private and keep this name.
   */
  @InjectedFieldSignature("com.brabefen.luna.onboard.third.party.OnboardThirdPartyActivity.thirdPartyAccountAuthHelper")
  public static void injectThirdPartyAccountAuthHelper(OnboardThirdPartyActivity instance,
      ThirdPartyAccountAuthHelper thirdPartyAccountAuthHelper) {
    instance.thirdPartyAccountAuthHelper = thirdPartyAccountAuthHelper;
  }

  /**
   * Like the auth helper setter, this assigns the field directly with no null check, so a null
   * from the provider is stored as is.
   */
  @InjectedFieldSignature("com.brabefen.luna.onboard.third.party.OnboardThirdPartyActivity.brandedUrlCreator")
  public static void injectBrandedUrlCreator(OnboardThirdPartyActivity instance,
      BrandedUrlCreator brandedUrlCreator) {
    instance.brandedUrlCreator = brandedUrlCreator;
  }
}

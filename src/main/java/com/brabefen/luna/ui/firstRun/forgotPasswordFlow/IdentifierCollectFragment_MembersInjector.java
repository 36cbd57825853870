/*
 * Fills IdentifierCollectFragment's recaptchaHelper field from a Provider. create or the
 * constructor keeps the provider, and each injectMembers call asks it for an instance and writes
 * it in through injectRecaptchaHelper.
 */
package com.brabefen.luna.ui.firstRun.forgotPasswordFlow;

import com.brabefen.luna.model.captcha.RecaptchaHelper;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class IdentifierCollectFragment_MembersInjector implements MembersInjector<IdentifierCollectFragment> {
  // Asked once per injectMembers call; whether it returns the same instance each time depends on
  // how RecaptchaHelper is bound.
  public final Provider<RecaptchaHelper> recaptchaHelperProvider;

  public IdentifierCollectFragment_MembersInjector(
      Provider<RecaptchaHelper> recaptchaHelperProvider) {
    this.recaptchaHelperProvider = recaptchaHelperProvider;
  }

  public static MembersInjector<IdentifierCollectFragment> create(
      Provider<RecaptchaHelper> recaptchaHelperProvider) {
    return new IdentifierCollectFragment_MembersInjector(recaptchaHelperProvider);
  }

  @Override
  public void injectMembers(IdentifierCollectFragment instance) {
    injectRecaptchaHelper(instance, recaptchaHelperProvider.get());
  }

  // The signature names the field that this method writes; the method is static, so it takes the
  // target instance as a parameter.
  @InjectedFieldSignature("com.brabefen.luna.ui.firstRun.forgotPasswordFlow.IdentifierCollectFragment.recaptchaHelper")
  public static void injectRecaptchaHelper(IdentifierCollectFragment instance,
      RecaptchaHelper recaptchaHelper) {
    instance.recaptchaHelper = recaptchaHelper;
  }
}

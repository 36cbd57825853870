/*
 * Fills the three @Inject fields of CredentialValidateActivity from the providers passed to its
 * constructor. injectMembers takes one instance from each provider per call and assigns the SMS
 * retriever, the reCAPTCHA helper and the validation repository in that order. Each assignment is
 * also available as a separate static method, which writes straight to the activity's public
 * field. The providers are stored as given and are only read inside injectMembers, so fresh
 * instances are taken on every injection.
 */
package com.brabefen.luna.ui.firstRun;

import com.brabefen.luna.model.captcha.RecaptchaHelper;
import com.brabefen.luna.repository.IdentifierValidationRepository;
import com.brabefen.luna.system.IncomingSMSRetriever;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
public final class CredentialValidateActivity_MembersInjector implements MembersInjector<CredentialValidateActivity> {
  public final Provider<IncomingSMSRetriever> smsRetrieverProvider;

  public final Provider<RecaptchaHelper> recaptchaHelperProvider;

  public final Provider<IdentifierValidationRepository> identifierValidationRepositoryProvider;

  public CredentialValidateActivity_MembersInjector(
      Provider<IncomingSMSRetriever> smsRetrieverProvider,
      Provider<RecaptchaHelper> recaptchaHelperProvider,
      Provider<IdentifierValidationRepository> identifierValidationRepositoryProvider) {
    this.smsRetrieverProvider = smsRetrieverProvider;
    this.recaptchaHelperProvider = recaptchaHelperProvider;
    this.identifierValidationRepositoryProvider = identifierValidationRepositoryProvider;
  }

  /**
   * Factory that wraps the three providers in a new injector; it is the same as calling the
   * constructor.
   */
  public static MembersInjector<CredentialValidateActivity> create(
      Provider<IncomingSMSRetriever> smsRetrieverProvider,
      Provider<RecaptchaHelper> recaptchaHelperProvider,
      Provider<IdentifierValidationRepository> identifierValidationRepositoryProvider) {
    return new CredentialValidateActivity_MembersInjector(smsRetrieverProvider, recaptchaHelperProvider, identifierValidationRepositoryProvider);
  }

  @Override
  public void injectMembers(CredentialValidateActivity instance) {
    injectSmsRetriever(instance, smsRetrieverProvider.get());
    injectRecaptchaHelper(instance, recaptchaHelperProvider.get());
    injectIdentifierValidationRepository(instance, identifierValidationRepositoryProvider.get());
  }

  @InjectedFieldSignature("com.brabefen.luna.ui.firstRun.CredentialValidateActivity.smsRetriever")
  public static void injectSmsRetriever(CredentialValidateActivity instance,
      IncomingSMSRetriever smsRetriever) {
    instance.smsRetriever = smsRetriever;
  }

  @InjectedFieldSignature("com.brabefen.luna.ui.firstRun.CredentialValidateActivity.recaptchaHelper")
  public static void injectRecaptchaHelper(CredentialValidateActivity instance,
      RecaptchaHelper recaptchaHelper) {
    instance.recaptchaHelper = recaptchaHelper;
  }

  @InjectedFieldSignature("com.brabefen.luna.ui.firstRun.CredentialValidateActivity.identifierValidationRepository")
  public static void injectIdentifierValidationRepository(
      CredentialValidateActivity instance,
      IdentifierValidationRepository identifierValidationRepository) {
    instance.identifierValidationRepository = identifierValidationRepository;
  }
}

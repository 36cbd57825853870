/*
 * Dagger member injector for the fragment's three @Inject fields. It is built from one provider
 * per field, and each injectMembers call asks every provider for an instance and assigns it to the
 * matching public field. The static setters let other generated code assign a single field without
 * an injector instance.
 */
package com.brabefen.luna.ui.firstRun.forgotPasswordFlow;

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
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class IdentifierValidationFragment_MembersInjector implements MembersInjector<IdentifierValidationFragment> {
  // get() is called on every injection, so whether fragments share an instance depends on how the
  // binding is scoped, not on this class.
  public final Provider<IncomingSMSRetriever> smsRetrieverProvider;

  public final Provider<IdentifierValidationRepository> identifierValidationRepositoryProvider;

  public final Provider<RecaptchaHelper> recaptchaHelperProvider;

  public IdentifierValidationFragment_MembersInjector(
      Provider<IncomingSMSRetriever> smsRetrieverProvider,
      Provider<IdentifierValidationRepository> identifierValidationRepositoryProvider,
      Provider<RecaptchaHelper> recaptchaHelperProvider) {
    this.smsRetrieverProvider = smsRetrieverProvider;
    this.identifierValidationRepositoryProvider = identifierValidationRepositoryProvider;
    this.recaptchaHelperProvider = recaptchaHelperProvider;
  }

  // Static factory that does the same as the constructor, kept so generated component code has one
  // entry point.
  public static MembersInjector<IdentifierValidationFragment> create(
      Provider<IncomingSMSRetriever> smsRetrieverProvider,
      Provider<IdentifierValidationRepository> identifierValidationRepositoryProvider,
      Provider<RecaptchaHelper> recaptchaHelperProvider) {
    return new IdentifierValidationFragment_MembersInjector(smsRetrieverProvider, identifierValidationRepositoryProvider, recaptchaHelperProvider);
  }

  @Override
  public void injectMembers(IdentifierValidationFragment instance) {
    injectSmsRetriever(instance, smsRetrieverProvider.get());
    injectIdentifierValidationRepository(instance, identifierValidationRepositoryProvider.get());
    injectRecaptchaHelper(instance, recaptchaHelperProvider.get());
  }

  // The annotation records which field this setter fills; the assignment works only because the
  // field is public.
  @InjectedFieldSignature("com.brabefen.luna.ui.firstRun.forgotPasswordFlow.IdentifierValidationFragment.smsRetriever")
  public static void injectSmsRetriever(IdentifierValidationFragment instance,
      IncomingSMSRetriever smsRetriever) {
    instance.smsRetriever = smsRetriever;
  }

  @InjectedFieldSignature("com.brabefen.luna.ui.firstRun.forgotPasswordFlow.IdentifierValidationFragment.identifierValidationRepository")
  public static void injectIdentifierValidationRepository(IdentifierValidationFragment instance,
      IdentifierValidationRepository identifierValidationRepository) {
    instance.identifierValidationRepository = identifierValidationRepository;
  }

  @InjectedFieldSignature("com.brabefen.luna.ui.firstRun.forgotPasswordFlow.IdentifierValidationFragment.recaptchaHelper")
  public static void injectRecaptchaHelper(IdentifierValidationFragment instance,
      RecaptchaHelper recaptchaHelper) {
    instance.recaptchaHelper = recaptchaHelper;
  }
}

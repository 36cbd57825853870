/*
 * Sets SelectContactFragment's phone validation use case field from a Provider. injectMembers
 * fetches a fresh value from the provider on each call and assigns it through the static helper,
 * which can also be used alone with a ready value.
 */
package com.brabefen.luna.ui.settings;

import com.brabefen.luna.ui.settings.usecase.InviteePhoneNumberValidationUseCase;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
public final class SelectContactFragment_MembersInjector implements MembersInjector<SelectContactFragment> {
  /**
   * Kept for the injector's lifetime; get() is called again on every injectMembers call.
   */
  public final Provider<InviteePhoneNumberValidationUseCase> inviteePhoneNumberValidationUseCaseProvider;

  public SelectContactFragment_MembersInjector(
      Provider<InviteePhoneNumberValidationUseCase> inviteePhoneNumberValidationUseCaseProvider) {
    this.inviteePhoneNumberValidationUseCaseProvider = inviteePhoneNumberValidationUseCaseProvider;
  }

  /**
   * Static factory equivalent to the constructor.
   */
  public static MembersInjector<SelectContactFragment> create(
      Provider<InviteePhoneNumberValidationUseCase> inviteePhoneNumberValidationUseCaseProvider) {
    return new SelectContactFragment_MembersInjector(inviteePhoneNumberValidationUseCaseProvider);
  }

  @Override
  public void injectMembers(SelectContactFragment instance) {
    injectInviteePhoneNumberValidationUseCase(instance, inviteePhoneNumberValidationUseCaseProvider.get());
  }

  /**
   * The annotation names the field this helper writes; it assigns directly with no null check, so
   * the field must stay reachable from this package.
   */
  @InjectedFieldSignature("com.brabefen.luna.ui.settings.SelectContactFragment.inviteePhoneNumberValidationUseCase")
  public static void injectInviteePhoneNumberValidationUseCase(SelectContactFragment instance,
      InviteePhoneNumberValidationUseCase inviteePhoneNumberValidationUseCase) {
    instance.inviteePhoneNumberValidationUseCase = inviteePhoneNumberValidationUseCase;
  }
}

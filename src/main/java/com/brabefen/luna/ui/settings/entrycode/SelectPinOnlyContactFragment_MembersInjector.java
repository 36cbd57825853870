/*
 * Fills the fragment's inviteePhoneNumberValidationUseCase field from a Provider: injectMembers
 * takes one instance from the stored provider on each call and hands it to the static setter,
 * which writes the field directly.
 */
package com.brabefen.luna.ui.settings.entrycode;

import com.brabefen.luna.ui.settings.usecase.InviteePhoneNumberValidationUseCase;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
public final class SelectPinOnlyContactFragment_MembersInjector implements MembersInjector<SelectPinOnlyContactFragment> {
  /**
   * Queried once per injectMembers call, so whether fragments share one use case depends on how
   * the provider itself is scoped.
   */
  public final Provider<InviteePhoneNumberValidationUseCase> inviteePhoneNumberValidationUseCaseProvider;

  public SelectPinOnlyContactFragment_MembersInjector(
      Provider<InviteePhoneNumberValidationUseCase> inviteePhoneNumberValidationUseCaseProvider) {
    this.inviteePhoneNumberValidationUseCaseProvider = inviteePhoneNumberValidationUseCaseProvider;
  }

  public static MembersInjector<SelectPinOnlyContactFragment> create(
      Provider<InviteePhoneNumberValidationUseCase> inviteePhoneNumberValidationUseCaseProvider) {
    return new SelectPinOnlyContactFragment_MembersInjector(inviteePhoneNumberValidationUseCaseProvider);
  }

  @Override
  public void injectMembers(SelectPinOnlyContactFragment instance) {
    injectInviteePhoneNumberValidationUseCase(instance, inviteePhoneNumberValidationUseCaseProvider.get());
  }

  /**
   * The static setter lets code that already holds a use case assign it without building this
   * injector; it does no null check, so a null argument is stored as given.
   */
  @InjectedFieldSignature("com.brabefen.luna.ui.settings.entrycode.SelectPinOnlyContactFragment.inviteePhoneNumberValidationUseCase")
  public static void injectInviteePhoneNumberValidationUseCase(
      SelectPinOnlyContactFragment instance,
      InviteePhoneNumberValidationUseCase inviteePhoneNumberValidationUseCase) {
    instance.inviteePhoneNumberValidationUseCase = inviteePhoneNumberValidationUseCase;
  }
}

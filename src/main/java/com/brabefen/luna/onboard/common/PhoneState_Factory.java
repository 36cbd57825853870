/*
 * Builds PhoneState objects for injection. get takes a PhoneNumberUtil from the stored provider
 * and passes it to newInstance, which calls the constructor, so each get call yields a new
 * PhoneState.
 */
package com.brabefen.luna.onboard.common;

import com.google.i18n.phonenumbers.PhoneNumberUtil;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class PhoneState_Factory implements Factory<PhoneState> {
  public final Provider<PhoneNumberUtil> phoneNumberUtilProvider;

  public PhoneState_Factory(Provider<PhoneNumberUtil> phoneNumberUtilProvider) {
    this.phoneNumberUtilProvider = phoneNumberUtilProvider;
  }

  @Override
  public PhoneState get() {
    // The provider is asked again on every call, so whether several PhoneState objects share one
    // PhoneNumberUtil depends on how that provider is bound.
    return newInstance(phoneNumberUtilProvider.get());
  }

  public static PhoneState_Factory create(Provider<PhoneNumberUtil> phoneNumberUtilProvider) {
    return new PhoneState_Factory(phoneNumberUtilProvider);
  }

  public static PhoneState newInstance(PhoneNumberUtil phoneNumberUtil) {
    return new PhoneState(phoneNumberUtil);
  }
}

/*
 * Supplies libphonenumber's PhoneNumberUtil by calling UtilitiesModule's static
 * providePhoneNumberUtil, and checkNotNullFromProvides throws on a null result. The factory has no
 * fields, so create() returns one shared object from InstanceHolder rather than allocating one per
 * request. The Singleton scope metadata leaves caching of the util itself to the component.
 */
package com.brabefen.luna.dagger;

import com.google.i18n.phonenumbers.PhoneNumberUtil;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class UtilitiesModule_ProvidePhoneNumberUtilFactory implements Factory<PhoneNumberUtil> {
  @Override
  public PhoneNumberUtil get() {
    return providePhoneNumberUtil();
  }

  public static UtilitiesModule_ProvidePhoneNumberUtilFactory create() {
    return InstanceHolder.getInstance();
  }

  public static PhoneNumberUtil providePhoneNumberUtil() {
    return Preconditions.checkNotNullFromProvides(UtilitiesModule.providePhoneNumberUtil());
  }

  public static final class InstanceHolder {
    public static final UtilitiesModule_ProvidePhoneNumberUtilFactory INSTANCE = new UtilitiesModule_ProvidePhoneNumberUtilFactory();

    public static UtilitiesModule_ProvidePhoneNumberUtilFactory getInstance() {
      return INSTANCE;
    }
  }
}

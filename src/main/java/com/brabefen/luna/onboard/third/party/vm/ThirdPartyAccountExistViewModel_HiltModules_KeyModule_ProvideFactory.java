/*
 * Supplies the constant key-set flag for the account-exist view model through one shared factory
 * object. get() boxes the result of KeyModule.provide() into a Boolean.
 */
package com.brabefen.luna.onboard.third.party.vm;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class ThirdPartyAccountExistViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ThirdPartyAccountExistViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.getInstance();
  }

  public static boolean provide() {
    return ThirdPartyAccountExistViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder class delays creating INSTANCE until create() first touches it. JVM class
   * initialization ensures that creation happens once, even under concurrent calls.
   */
  public static final class InstanceHolder {
    public static final ThirdPartyAccountExistViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ThirdPartyAccountExistViewModel_HiltModules_KeyModule_ProvideFactory();

    public static ThirdPartyAccountExistViewModel_HiltModules_KeyModule_ProvideFactory getInstance() {
      return INSTANCE;
    }
  }
}

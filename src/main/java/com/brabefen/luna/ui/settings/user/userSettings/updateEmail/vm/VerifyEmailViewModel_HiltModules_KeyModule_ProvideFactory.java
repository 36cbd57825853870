/*
 * Dagger factory for VerifyEmailViewModel's key-set entry. It takes no inputs, so one shared
 * instance sits in InstanceHolder. get() forwards to KeyModule.provide(), which always returns
 * true.
 */
package com.brabefen.luna.ui.settings.user.userSettings.updateEmail.vm;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class VerifyEmailViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static VerifyEmailViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // Returns the one shared instance. The nested holder class delays creating it until the first
    // call.
    return InstanceHolder.getInstance();
  }

  public static boolean provide() {
    return VerifyEmailViewModel_HiltModules.KeyModule.provide();
  }

  public static final class InstanceHolder {
    public static final VerifyEmailViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new VerifyEmailViewModel_HiltModules_KeyModule_ProvideFactory();

    public static VerifyEmailViewModel_HiltModules_KeyModule_ProvideFactory getInstance() {
      return INSTANCE;
    }
  }
}

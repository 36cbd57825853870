/*
 * Dagger factory for UpdateEmailViewModel's key-set entry. It takes no inputs, so one shared
 * instance sits in InstanceHolder. get() forwards to KeyModule.provide(), which always returns
 * true, and boxes the result.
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
public final class UpdateEmailViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static UpdateEmailViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // Returns the one shared instance. The nested holder class delays creating it until the first
    // call.
    return InstanceHolder.getInstance();
  }

  public static boolean provide() {
    return UpdateEmailViewModel_HiltModules.KeyModule.provide();
  }

  public static final class InstanceHolder {
    public static final UpdateEmailViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new UpdateEmailViewModel_HiltModules_KeyModule_ProvideFactory();

    public static UpdateEmailViewModel_HiltModules_KeyModule_ProvideFactory getInstance() {
      return INSTANCE;
    }
  }
}

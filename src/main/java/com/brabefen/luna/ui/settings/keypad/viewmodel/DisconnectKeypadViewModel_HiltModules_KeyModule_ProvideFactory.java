/*
 * Dagger factory for DisconnectKeypadViewModel's key-set entry; both get and the static provide
 * forward to KeyModule.provide, which returns true. It holds no state, so create hands out one
 * shared instance kept in InstanceHolder, which the JVM initializes on first access.
 */
package com.brabefen.luna.ui.settings.keypad.viewmodel;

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
public final class DisconnectKeypadViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    // The primitive true is boxed to a Boolean here to satisfy Factory<Boolean>.
    return provide();
  }

  public static DisconnectKeypadViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.getInstance();
  }

  public static boolean provide() {
    return DisconnectKeypadViewModel_HiltModules.KeyModule.provide();
  }

  public static final class InstanceHolder {
    public static final DisconnectKeypadViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new DisconnectKeypadViewModel_HiltModules_KeyModule_ProvideFactory();

    public static DisconnectKeypadViewModel_HiltModules_KeyModule_ProvideFactory getInstance() {
      return INSTANCE;
    }
  }
}

/*
 * Supplies the key-set boolean for PandoraResetViewModel; get and provide both forward to
 * KeyModule.provide, which returns true, and create always hands back one shared instance.
 */
package com.brabefen.luna.ui.settings.keypad.pandora.viewmodel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class PandoraResetViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static PandoraResetViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.getInstance();
  }

  public static boolean provide() {
    return PandoraResetViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The nested holder class creates INSTANCE during its own class initialization, which runs once,
   * so every create call returns the same object.
   */
  public static final class InstanceHolder {
    public static final PandoraResetViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new PandoraResetViewModel_HiltModules_KeyModule_ProvideFactory();

    public static PandoraResetViewModel_HiltModules_KeyModule_ProvideFactory getInstance() {
      return INSTANCE;
    }
  }
}

/*
 * Exposes KeyModule.provide to Dagger as a Boolean binding under the HiltViewModelMap.KeySet
 * qualifier. The factory has no state, so create returns one shared instance from the nested
 * holder. get boxes the constant returned by the module.
 */
package com.brabefen.luna.keypads.common.viewmodel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class KeypadResourcesViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static KeypadResourcesViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstancHolder.instance();
  }

  public static boolean provide() {
    // Always yields true, because the module method returns a constant.
    return KeypadResourcesViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Built on the first create call, and shared after that because the factory keeps no per-call
   * data.
   */
  public static final class InstancHolder {
    public static final KeypadResourcesViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new KeypadResourcesViewModel_HiltModules_KeyModule_ProvideFactory();

    public static KeypadResourcesViewModel_HiltModules_KeyModule_ProvideFactory instance() {
      return INSTANCE;
    }
  }
}

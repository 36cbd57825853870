/*
 * Exposes the KeyModule entry as a Factory<Boolean>, and create hands out one shared instance held
 * in a nested holder class. Both get and the static provide call KeyModule.provide, so the value
 * they return is always the one that module returns.
 */
package com.brabefen.luna.ui.settings.accessManagement.omniAccessLevel.viewmodel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class OmniAccessLevelViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static OmniAccessLevelViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.getInstance();
  }

  public static boolean provide() {
    return OmniAccessLevelViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The JVM initializes this holder only when it is first used, so INSTANCE is built lazily and
   * exactly once, with no explicit locking.
   */
  public static final class InstanceHolder {
    public static final OmniAccessLevelViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new OmniAccessLevelViewModel_HiltModules_KeyModule_ProvideFactory();

    public static OmniAccessLevelViewModel_HiltModules_KeyModule_ProvideFactory getInstance() {
      return INSTANCE;
    }
  }
}

/*
 * Exposes KeyModule's marker value as a Dagger Factory. Both get and provide delegate to
 * KeyModule.provide, which returns true. create always returns the single instance held by
 * InstanceHolder.
 */
package com.brabefen.luna.ui.settings.accessManagement.lockaccessschedule.viewmodel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class LockAccessScheduleViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static LockAccessScheduleViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.getInstance();
  }

  public static boolean provide() {
    return LockAccessScheduleViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The nested holder class is initialized on first access, so INSTANCE is built only when create
   * is first called.
   */
  public static final class InstanceHolder {
    public static final LockAccessScheduleViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new LockAccessScheduleViewModel_HiltModules_KeyModule_ProvideFactory();

    public static LockAccessScheduleViewModel_HiltModules_KeyModule_ProvideFactory getInstance() {
      return INSTANCE;
    }
  }
}

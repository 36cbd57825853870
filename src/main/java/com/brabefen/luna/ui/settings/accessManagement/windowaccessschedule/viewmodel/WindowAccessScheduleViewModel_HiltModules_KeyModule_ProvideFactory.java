/*
 * Exposes KeyModule.provide as a Dagger Factory of Boolean, so the graph can read the key-set
 * entry for WindowAccessScheduleViewModel. One shared instance is handed out through a holder
 * class.
 */
package com.brabefen.luna.ui.settings.accessManagement.windowaccessschedule.viewmodel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@DaggerGenerated
@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
public final class WindowAccessScheduleViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    // Boxes the primitive result, which is always true because KeyModule.provide returns a
    // constant.
    return provide();
  }

  public static WindowAccessScheduleViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.getInstance();
  }

  public static boolean provide() {
    return WindowAccessScheduleViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The nested holder defers creating INSTANCE until create first touches it, relying on JVM class
   * initialization to run that setup once.
   */
  public static final class InstanceHolder {
    public static final WindowAccessScheduleViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new WindowAccessScheduleViewModel_HiltModules_KeyModule_ProvideFactory();

    public static WindowAccessScheduleViewModel_HiltModules_KeyModule_ProvideFactory getInstance() {
      return INSTANCE;
    }
  }
}

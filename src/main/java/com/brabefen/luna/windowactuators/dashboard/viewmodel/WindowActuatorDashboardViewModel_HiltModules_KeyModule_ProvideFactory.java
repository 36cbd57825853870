/*
 * Supplies KeyModule's true flag as a Factory<Boolean>. Both get() and provide() delegate to
 * KeyModule.provide(). The factory has no state, so create() returns the single shared instance
 * kept in InstanceHolder.
 */
package com.brabefen.luna.windowactuators.dashboard.viewmodel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class WindowActuatorDashboardViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static WindowActuatorDashboardViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.getInstance();
  }

  public static boolean provide() {
    return WindowActuatorDashboardViewModel_HiltModules.KeyModule.provide();
  }

  public static final class InstanceHolder {
    /**
     * Built when InstanceHolder is first loaded, which happens on the first create() call. The
     * singleton therefore comes from lazy class initialisation, with no locking needed.
     */
    public static final WindowActuatorDashboardViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new WindowActuatorDashboardViewModel_HiltModules_KeyModule_ProvideFactory();

    public static WindowActuatorDashboardViewModel_HiltModules_KeyModule_ProvideFactory getInstance() {
      return INSTANCE;
    }
  }
}

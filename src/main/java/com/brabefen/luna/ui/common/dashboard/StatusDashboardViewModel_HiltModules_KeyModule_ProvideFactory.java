/*
 * Supplies the key-set flag for StatusDashboardViewModel as a Factory<Boolean>. get() and the
 * static provide() both forward to KeyModule.provide(), which returns true. create() returns one
 * shared instance held in InstanceHolder; the class has no fields, so that single instance serves
 * every caller alike.
 */
package com.brabefen.luna.ui.common.dashboard;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class StatusDashboardViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static StatusDashboardViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.getInstance();
  }

  public static boolean provide() {
    return StatusDashboardViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * INSTANCE is built when InstanceHolder is first initialized, which happens on the first
   * create() call.
   */
  public static final class InstanceHolder {
    public static final StatusDashboardViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new StatusDashboardViewModel_HiltModules_KeyModule_ProvideFactory();

    public static StatusDashboardViewModel_HiltModules_KeyModule_ProvideFactory getInstance() {
      return INSTANCE;
    }
  }
}

/*
 * Dagger factory for the favorites view model's key-set entry. provide() delegates to
 * KeyModule.provide(), which always returns true, and get() boxes that result, so no per-instance
 * state is needed.
 */
package com.brabefen.luna.ui.common.dashboard;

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
public final class StatusDashboardFavoritesViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static StatusDashboardFavoritesViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.getInstance();
  }

  public static boolean provide() {
    return StatusDashboardFavoritesViewModel_HiltModules.KeyModule.provide();
  }

  // Holder idiom: the JVM creates INSTANCE lazily, once, when this nested class loads, and
  // create() always returns it.
  public static final class InstanceHolder {
    public static final StatusDashboardFavoritesViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new StatusDashboardFavoritesViewModel_HiltModules_KeyModule_ProvideFactory();

    public static StatusDashboardFavoritesViewModel_HiltModules_KeyModule_ProvideFactory getInstance() {
      return INSTANCE;
    }
  }
}

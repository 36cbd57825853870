/*
 * Supplies the key-set marker for EntryCodeManagementOptionsViewModel as a shared
 * Factory<Boolean>. Every path ends in KeyModule.provide, which always returns true.
 */
package com.brabefen.luna.ui.settings.enrollment.viewmodel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class EntryCodeManagementOptionsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  /**
   * Boxes the primitive result of provide, so each call yields Boolean.TRUE.
   */
  @Override
  public Boolean get() {
    return provide();
  }

  /**
   * Hands out one shared instance instead of allocating a new one, since the factory keeps no
   * state.
   */
  public static EntryCodeManagementOptionsViewModel_HiltModules_KeyModule_ProvideFactory create(
      ) {
    return InstanceHolder.getInstance();
  }

  public static boolean provide() {
    return EntryCodeManagementOptionsViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * INSTANCE is built when this holder class is first initialized, which the JVM does once, on the
   * first getInstance call.
   */
  public static final class InstanceHolder {
    public static final EntryCodeManagementOptionsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new EntryCodeManagementOptionsViewModel_HiltModules_KeyModule_ProvideFactory();

    public static EntryCodeManagementOptionsViewModel_HiltModules_KeyModule_ProvideFactory getInstance() {
      return INSTANCE;
    }
  }
}

/*
 * Dagger factory for KeyModule's Boolean marker. get and provide both delegate to
 * KeyModule.provide. create returns one shared instance held in InstanceHolder.
 */
package com.brabefen.luna.model;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class DualLockViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static DualLockViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return DualLockViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * INSTANCE is created once, when class initialization of InstanceHolder runs on its first
   * access.
   */
  public static final class InstanceHolder {
    private static final DualLockViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new DualLockViewModel_HiltModules_KeyModule_ProvideFactory();

    private InstanceHolder() {
    }
  }
}

/*
 * Supplies the Boolean key-set entry for HandingLockActivityViewModel as a Dagger Factory,
 * delegating to KeyModule.provide. One shared instance lives in a nested holder class and is
 * returned by create.
 */
package com.brabefen.luna.ui.setup.lock.handing.viewmodel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class HandingLockActivityViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    // Autoboxes the primitive true returned by provide into a Boolean.
    return provide();
  }

  public static HandingLockActivityViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.getInstance();
  }

  public static boolean provide() {
    return HandingLockActivityViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The JVM initializes this holder only on first access, so INSTANCE is built exactly once
   * without explicit locking.
   */
  public static final class InstanceHolder {
    public static final HandingLockActivityViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new HandingLockActivityViewModel_HiltModules_KeyModule_ProvideFactory();

    public static HandingLockActivityViewModel_HiltModules_KeyModule_ProvideFactory getInstance() {
      return INSTANCE;
    }
  }
}

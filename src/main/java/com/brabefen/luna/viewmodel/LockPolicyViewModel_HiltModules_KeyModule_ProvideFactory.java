/*
 * Wraps LockPolicyViewModel's KeyModule.provide() as a Factory<Boolean> whose get() always returns
 * true, marking the class in the view-model key set.
 */
package com.brabefen.luna.viewmodel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class LockPolicyViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static LockPolicyViewModel_HiltModules_KeyModule_ProvideFactory create(
      ) {
    return InstanceHolder.getInstance();
  }

  /**
   * Delegates to the module so the constant lives in one place.
   */
  public static boolean provide() {
    return LockPolicyViewModel_HiltModules.KeyModule.provide();
  }

  public static final class InstanceHolder {
    /**
     * A stateless singleton built on first use of InstanceHolder, so every create() returns this
     * same object.
     */
    public static final LockPolicyViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new LockPolicyViewModel_HiltModules_KeyModule_ProvideFactory();

    public static LockPolicyViewModel_HiltModules_KeyModule_ProvideFactory getInstance() {
      return INSTANCE;
    }
  }
}

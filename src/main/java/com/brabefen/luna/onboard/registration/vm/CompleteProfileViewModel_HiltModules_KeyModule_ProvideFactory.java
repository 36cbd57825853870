/*
 * Supplies CompleteProfileViewModel's key-set entry as a Factory<Boolean>. get() calls the static
 * provide(), which delegates to KeyModule.provide() and so yields true. The factory has no fields,
 * so every create() call returns the single instance held by InstanceHolder.
 */
package com.brabefen.luna.onboard.registration.vm;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class CompleteProfileViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    // The primitive true from provide() is autoboxed to Boolean to meet the Factory contract.
    return provide();
  }

  public static CompleteProfileViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.getInstance();
  }

  public static boolean provide() {
    return CompleteProfileViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * INSTANCE is built during JVM initialization of this holder class, which runs once, at the
   * first getInstance() call.
   */
  public static final class InstanceHolder {
    public static final CompleteProfileViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new CompleteProfileViewModel_HiltModules_KeyModule_ProvideFactory();

    public static CompleteProfileViewModel_HiltModules_KeyModule_ProvideFactory getInstance() {
      return INSTANCE;
    }
  }
}

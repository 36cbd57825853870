/*
 * Exposes KeyModule's presence flag as a Factory<Boolean>; get() and provide() both forward to
 * KeyModule.provide(), and create() returns one shared instance because the factory holds no
 * state.
 */
package com.brabefen.luna.cameras.onboarding;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class CameraOnboardViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static CameraOnboardViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.getInstance();
  }

  public static boolean provide() {
    return CameraOnboardViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder class delays building the singleton until create() first touches it, and class
   * initialization ensures it is built only once.
   */
  public static final class InstanceHolder {
    public static final CameraOnboardViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new CameraOnboardViewModel_HiltModules_KeyModule_ProvideFactory();

    public static CameraOnboardViewModel_HiltModules_KeyModule_ProvideFactory getInstance() {
      return INSTANCE;
    }
  }
}

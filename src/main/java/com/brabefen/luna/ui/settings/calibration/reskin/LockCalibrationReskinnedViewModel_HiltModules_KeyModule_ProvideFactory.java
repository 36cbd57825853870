/*
 * Supplies the key-set entry for LockCalibrationReskinnedViewModel as a Dagger Factory<Boolean>,
 * delegating to KeyModule.provide(), which always returns true.
 */
package com.brabefen.luna.ui.settings.calibration.reskin;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class LockCalibrationReskinnedViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    // Boxes the primitive true into a Boolean to satisfy the Factory interface.
    return provide();
  }

  public static LockCalibrationReskinnedViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.instance();
  }

  public static boolean provide() {
    return LockCalibrationReskinnedViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The JVM builds INSTANCE on the first create() call; the factory has no fields, so one shared
   * instance is enough.
   */
  public static final class InstanceHolder {
    public static final LockCalibrationReskinnedViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new LockCalibrationReskinnedViewModel_HiltModules_KeyModule_ProvideFactory();

    public static LockCalibrationReskinnedViewModel_HiltModules_KeyModule_ProvideFactory instance() {
      return INSTANCE;
    }
  }
}

/*
 * Hands Dagger the key-set entry for CameraSettingsViewModel as a boxed Boolean by delegating to
 * KeyModule.provide. The factory holds no state, so a single shared instance serves every caller.
 */
package com.brabefen.luna.cameras.settings.viewmodel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class CameraSettingsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static CameraSettingsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // Returns the one instance from InstanceHolder instead of allocating a new factory.
    return InstanceHolder.getInstance();
  }

  public static boolean provide() {
    return CameraSettingsViewModel_HiltModules.KeyModule.provide();
  }

  public static final class InstanceHolder {
    /**
     * Created when InstanceHolder is first initialized, which happens the first time create or
     * getInstance touches the holder.
     */
    public static final CameraSettingsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new CameraSettingsViewModel_HiltModules_KeyModule_ProvideFactory();

    public static CameraSettingsViewModel_HiltModules_KeyModule_ProvideFactory getInstance() {
      return INSTANCE;
    }
  }
}

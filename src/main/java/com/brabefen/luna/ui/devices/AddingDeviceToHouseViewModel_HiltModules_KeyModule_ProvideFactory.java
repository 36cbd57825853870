/*
 * Supplies KeyModule's Boolean entry to Dagger by delegating to KeyModule.provide(), so get()
 * always yields true. The factory keeps no state, so one shared instance serves every create()
 * call.
 */
package com.brabefen.luna.ui.devices;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class AddingDeviceToHouseViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static AddingDeviceToHouseViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // Returns the single instance instead of allocating; Java class loading initializes
    // InstanceHolder once and thread-safely on first use.
    return InstanceHolder.getInstance();
  }

  /**
   * get() boxes this result; boxing the value true yields Boolean.TRUE.
   */
  public static boolean provide() {
    return AddingDeviceToHouseViewModel_HiltModules.KeyModule.provide();
  }

  public static final class InstanceHolder {
    public static final AddingDeviceToHouseViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AddingDeviceToHouseViewModel_HiltModules_KeyModule_ProvideFactory();

    public static AddingDeviceToHouseViewModel_HiltModules_KeyModule_ProvideFactory getInstance() {
      return INSTANCE;
    }
  }
}

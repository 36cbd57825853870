/*
 * Provides the true Boolean that marks WindowActuatorWifiNameViewModel as a Hilt view model key.
 * get and provide both forward to KeyModule.provide, and create hands back a single shared
 * instance.
 */
package com.brabefen.luna.windowactuators.setup.viewmodel;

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
public final class WindowActuatorWifiNameViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static WindowActuatorWifiNameViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.instance();
  }

  public static boolean provide() {
    return WindowActuatorWifiNameViewModel_HiltModules.KeyModule.provide();
  }

  public static final class InstanceHolder {
    /**
     * Created when InstanceHolder is first initialized, on the first instance() call; the factory
     * keeps no state, so one copy serves all callers.
     */
    public static final WindowActuatorWifiNameViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new WindowActuatorWifiNameViewModel_HiltModules_KeyModule_ProvideFactory();

    public static WindowActuatorWifiNameViewModel_HiltModules_KeyModule_ProvideFactory instance() {
      return INSTANCE;
    }
  }
}

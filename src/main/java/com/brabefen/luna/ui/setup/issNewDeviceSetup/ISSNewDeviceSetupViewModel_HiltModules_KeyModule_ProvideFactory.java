/*
 * Factory for the key-set entry of ISSNewDeviceSetupViewModel; get() boxes the constant true
 * returned by the module's provide().
 */
package com.brabefen.luna.ui.setup.issNewDeviceSetup;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class ISSNewDeviceSetupViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  // Returns one shared instance, because the factory holds no state.
  public static ISSNewDeviceSetupViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.getInstance();
  }

  public static boolean provide() {
    return ISSNewDeviceSetupViewModel_HiltModules.KeyModule.provide();
  }

  // The holder class loads on the first create() call, and JVM class initialization guarantees a
  // single INSTANCE even when the first calls run concurrently.
  public static final class InstanceHolder {
    public static final ISSNewDeviceSetupViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ISSNewDeviceSetupViewModel_HiltModules_KeyModule_ProvideFactory();

    public static ISSNewDeviceSetupViewModel_HiltModules_KeyModule_ProvideFactory getInstance() {
      return INSTANCE;
    }
  }
}

/*
 * Supplies the Boolean that KeyModule contributes to the key set, through one shared factory
 * object. Both get and the static provide end in KeyModule.provide, which returns true.
 */
package com.brabefen.luna.windowactuators.settings.viewmodel;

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
public final class WARemoteSettingsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static WARemoteSettingsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.instance();
  }

  public static boolean provide() {
    return WARemoteSettingsViewModel_HiltModules.KeyModule.provide();
  }

  public static final class InstanceHolder {
    /**
     * Held in a nested class, so the single instance is created when InstanceHolder is first
     * initialised. The JVM does that once, on the first create call.
     */
    public static final WARemoteSettingsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new WARemoteSettingsViewModel_HiltModules_KeyModule_ProvideFactory();

    public static WARemoteSettingsViewModel_HiltModules_KeyModule_ProvideFactory instance() {
      return INSTANCE;
    }
  }
}

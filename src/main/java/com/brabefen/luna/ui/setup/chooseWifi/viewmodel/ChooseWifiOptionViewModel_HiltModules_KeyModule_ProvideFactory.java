/*
 * Supplies KeyModule's marker value as a boxed Boolean for Hilt's view model key set. The factory
 * holds no state, so a single shared instance, kept in InstanceHolder, serves every caller of
 * create().
 */
package com.brabefen.luna.ui.setup.chooseWifi.viewmodel;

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
    "KotlinInternalInJava",
    "cast"
})
public final class ChooseWifiOptionViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    // Boxes the primitive true from provide() into a Boolean.
    return provide();
  }

  public static ChooseWifiOptionViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.instance();
  }

  public static boolean provide() {
    return ChooseWifiOptionViewModel_HiltModules.KeyModule.provide();
  }

  // The holder class is initialized only when instance() first touches it, and the JVM runs that
  // initialization once, so INSTANCE is created lazily and only once.
  public static final class InstanceHolder {
    public static final ChooseWifiOptionViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ChooseWifiOptionViewModel_HiltModules_KeyModule_ProvideFactory();

    public static ChooseWifiOptionViewModel_HiltModules_KeyModule_ProvideFactory instance() {
      return INSTANCE;
    }
  }
}

/*
 * Exposes the key module's constant true as a Factory<Boolean>. The nested holder keeps one shared
 * instance, so create always returns the same object. Both get and the static provide just call
 * KeyModule.provide.
 */
package com.brabefen.luna.keypads.keypadScanSetup.viewModels;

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
public final class ScanKeypadViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ScanKeypadViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.getInstance();
  }

  public static boolean provide() {
    return ScanKeypadViewModel_HiltModules.KeyModule.provide();
  }

  public static final class InstanceHolder {
    /**
     * The JVM builds this instance once, thread-safely, when InstanceHolder is first initialized,
     * which happens on the first create call.
     */
    public static final ScanKeypadViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ScanKeypadViewModel_HiltModules_KeyModule_ProvideFactory();

    public static ScanKeypadViewModel_HiltModules_KeyModule_ProvideFactory getInstance() {
      return INSTANCE;
    }
  }
}

/*
 * Supplies the boolean from UnregisterPandoraFingerprintViewModel_HiltModules.KeyModule.provide()
 * under Hilt's HiltViewModelMap.KeySet qualifier. get() boxes that result, and create() hands out
 * one shared factory.
 */
package com.brabefen.luna.ui.settings.accessManagement.pandorafingerprint.viewmodel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@DaggerGenerated
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@ScopeMetadata
@SuppressWarnings("nullness")
public final class UnregisterPandoraFingerprintViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    // Autoboxes the primitive from provide() into the Boolean that the Factory<Boolean> contract
    // requires.
    return provide();
  }

  public static UnregisterPandoraFingerprintViewModel_HiltModules_KeyModule_ProvideFactory create(
      ) {
    return InstanceHolder.getInstance();
  }

  public static boolean provide() {
    return UnregisterPandoraFingerprintViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Holds the single factory instance. The JVM builds INSTANCE when this holder class is first
   * initialized, so every create() call returns the same object without locking.
   */
  public static final class InstanceHolder {
    public static final UnregisterPandoraFingerprintViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new UnregisterPandoraFingerprintViewModel_HiltModules_KeyModule_ProvideFactory();

    public static UnregisterPandoraFingerprintViewModel_HiltModules_KeyModule_ProvideFactory getInstance() {
      return INSTANCE;
    }
  }
}

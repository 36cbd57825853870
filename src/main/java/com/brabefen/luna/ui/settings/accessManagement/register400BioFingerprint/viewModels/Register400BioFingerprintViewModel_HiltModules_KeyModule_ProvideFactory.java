/*
 * Exposes KeyModule.provide as a Dagger Factory of Boolean. get and provide both forward to
 * KeyModule.provide, so every call yields true. create returns one shared instance kept in a
 * nested holder class.
 */
package com.brabefen.luna.ui.settings.accessManagement.register400BioFingerprint.viewModels;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class Register400BioFingerprintViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static Register400BioFingerprintViewModel_HiltModules_KeyModule_ProvideFactory create(
      ) {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return Register400BioFingerprintViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder defers creating INSTANCE until create first touches the class, and the JVM runs
   * that class initialization only once, even under concurrent calls.
   */
  private static final class InstanceHolder {
    private static final Register400BioFingerprintViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new Register400BioFingerprintViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}

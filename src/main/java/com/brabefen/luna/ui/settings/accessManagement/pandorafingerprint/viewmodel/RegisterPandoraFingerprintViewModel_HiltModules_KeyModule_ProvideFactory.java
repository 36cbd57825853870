/*
 * Supplies the key-set marker as a boxed Boolean by delegating to the module's static provide,
 * which returns true. create always returns one shared instance, held in a nested class so it is
 * made only when that class is first used.
 */
package com.brabefen.luna.ui.settings.accessManagement.pandorafingerprint.viewmodel;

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
public final class RegisterPandoraFingerprintViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static RegisterPandoraFingerprintViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return RegisterPandoraFingerprintViewModel_HiltModules.KeyModule.provide();
  }

  public static final class InstanceHolder {
    public static final RegisterPandoraFingerprintViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new RegisterPandoraFingerprintViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}

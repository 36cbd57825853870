/*
 * Exposes KeyModule.provide() as a Dagger Factory<Boolean> for the key-set entry of
 * InstallationInstructionReskinnedViewModel. The class holds no state, so create() hands out one
 * shared instance from InstanceHolder. get() calls the static provide(), which forwards to the
 * module and returns true.
 */
package com.brabefen.luna.ui.setup.reskin.installation;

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
public final class InstallationInstructionReskinnedViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    // Autoboxes the constant true.
    return provide();
  }

  public static InstallationInstructionReskinnedViewModel_HiltModules_KeyModule_ProvideFactory create(
      ) {
    return InstallationInstructionReskinnedViewModel_HiltModules_KeyModule_ProvideFactory.InstanceHolder.getInstance();
  }

  public static boolean provide() {
    return InstallationInstructionReskinnedViewModel_HiltModules.KeyModule.provide();
  }

  // INSTANCE is created only when create() first loads this holder class. JVM class initialization
  // guarantees it is created only once.
  public static final class InstanceHolder {
    public static final InstallationInstructionReskinnedViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new InstallationInstructionReskinnedViewModel_HiltModules_KeyModule_ProvideFactory();

    public static InstallationInstructionReskinnedViewModel_HiltModules_KeyModule_ProvideFactory getInstance() {
      return INSTANCE;
    }
  }
}

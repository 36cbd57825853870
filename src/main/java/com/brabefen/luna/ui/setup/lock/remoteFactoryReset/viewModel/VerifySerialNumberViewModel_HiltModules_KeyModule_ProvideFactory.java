/*
 * Exposes the true marker from VerifySerialNumberViewModel_HiltModules.KeyModule as a Boolean
 * Factory through one shared, stateless instance.
 */
package com.brabefen.luna.ui.setup.lock.remoteFactoryReset.viewModel;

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
public final class VerifySerialNumberViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    // Autoboxes the primitive result of provide into a Boolean.
    return provide();
  }

  public static VerifySerialNumberViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return VerifySerialNumberKeyHolder.instance;
  }

  public static boolean provide() {
    return VerifySerialNumberViewModel_HiltModules.KeyModule.provide();
  }

  // Lazily holds the single instance: it is created when create first reads this field, and class
  // initialization makes that happen only once.
  public static final class VerifySerialNumberKeyHolder {
    public static final VerifySerialNumberViewModel_HiltModules_KeyModule_ProvideFactory instance = new VerifySerialNumberViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}

/*
 * Exposes the key-set entry for RegistrationOnFinishViewModel as a Factory<Boolean> by delegating
 * to KeyModule.provide, which always returns true. It holds no state, so a single instance is
 * shared from InstanceHolder, created when that holder class is first initialized, and create
 * returns that instance instead of building a new factory.
 */
package com.brabefen.luna.ui.settings.accessManagement.multicredential.viewmodel;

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
public final class RegistrationOnFinishViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    // Boxes the primitive result for the Factory interface.
    return provide();
  }

  public static RegistrationOnFinishViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.getInstance();
  }

  public static boolean provide() {
    return RegistrationOnFinishViewModel_HiltModules.KeyModule.provide();
  }

  public static final class InstanceHolder {
    public static final RegistrationOnFinishViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new RegistrationOnFinishViewModel_HiltModules_KeyModule_ProvideFactory();

    public static RegistrationOnFinishViewModel_HiltModules_KeyModule_ProvideFactory getInstance() {
      return INSTANCE;
    }
  }
}

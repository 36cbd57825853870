/*
 * Dagger factory for KeyModule's provide binding, which returns the constant true that marks
 * RegisterLockViewModel as a view model key. The factory holds no state, so create returns one
 * shared instance. That instance lives in InstanceHolder, whose static field is initialized when
 * the nested class is first loaded, on the first call to create.
 */
package com.brabefen.luna.ui.setup.lock.register.viewModel;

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
public final class RegisterLockViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static RegisterLockViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.getInstance();
  }

  public static boolean provide() {
    return RegisterLockViewModel_HiltModules.KeyModule.provide();
  }

  public static final class InstanceHolder {
    public static final RegisterLockViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new RegisterLockViewModel_HiltModules_KeyModule_ProvideFactory();

    public static RegisterLockViewModel_HiltModules_KeyModule_ProvideFactory getInstance() {
      return INSTANCE;
    }
  }
}

/*
 * Supplies the boolean key-set entry for CredentialListViewModel as a Factory<Boolean> by
 * delegating to KeyModule.provide, which returns true. The factory holds no state, so create
 * always returns one shared instance kept in InstanceHolder, which the JVM initializes on first
 * access.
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
public final class CredentialListViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    // The primitive result is boxed to Boolean here to satisfy the Factory interface.
    return provide();
  }

  public static CredentialListViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.getInstance();
  }

  public static boolean provide() {
    return CredentialListViewModel_HiltModules.KeyModule.provide();
  }

  public static final class InstanceHolder {
    public static final CredentialListViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new CredentialListViewModel_HiltModules_KeyModule_ProvideFactory();

    public static CredentialListViewModel_HiltModules_KeyModule_ProvideFactory getInstance() {
      return INSTANCE;
    }
  }
}

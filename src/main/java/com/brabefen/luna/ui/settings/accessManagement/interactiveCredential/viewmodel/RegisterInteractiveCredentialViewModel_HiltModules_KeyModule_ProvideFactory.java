/*
 * Provides the KeyModule marker value to the dependency graph as a Factory of Boolean. get and
 * provide both delegate to KeyModule.provide, which returns true. create hands out one shared
 * instance, which has no state, from InstanceHolder.
 */
package com.brabefen.luna.ui.settings.accessManagement.interactiveCredential.viewmodel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class RegisterInteractiveCredentialViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    // Boxes the primitive result of provide into a Boolean to satisfy the Factory interface.
    return provide();
  }

  public static RegisterInteractiveCredentialViewModel_HiltModules_KeyModule_ProvideFactory create(
      ) {
    return InstanceHolder.getInstance();
  }

  public static boolean provide() {
    return RegisterInteractiveCredentialViewModel_HiltModules.KeyModule.provide();
  }

  public static final class InstanceHolder {
    /**
     * This is built when InstanceHolder is first used, so the first create call creates it.
     * Because the factory holds no fields, one instance can serve every caller.
     */
    public static final RegisterInteractiveCredentialViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new RegisterInteractiveCredentialViewModel_HiltModules_KeyModule_ProvideFactory();

    public static RegisterInteractiveCredentialViewModel_HiltModules_KeyModule_ProvideFactory getInstance() {
      return INSTANCE;
    }
  }
}

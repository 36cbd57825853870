/*
 * Supplies the SendWifiCredentialViewModel key-set entry as a stateless Factory. get boxes the
 * result of provide, which delegates to the module method, so every call returns true. create
 * returns the single shared instance held in InstanceHolder, because the factory has no state.
 */
package com.brabefen.luna.ui.setup.common.wifiProvision.viewmodel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class SendWifiCredentialViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  /**
   * Boxing step: Factory<Boolean> needs an object, not the primitive.
   */
  @Override
  public Boolean get() {
    return provide();
  }

  public static SendWifiCredentialViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.getInstance();
  }

  public static boolean provide() {
    return SendWifiCredentialViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The nested holder class creates the instance only when it is first used.
   */
  public static final class InstanceHolder {
    public static final SendWifiCredentialViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SendWifiCredentialViewModel_HiltModules_KeyModule_ProvideFactory();

    public static SendWifiCredentialViewModel_HiltModules_KeyModule_ProvideFactory getInstance() {
      return INSTANCE;
    }
  }
}

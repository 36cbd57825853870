/*
 * Supplies the Boolean key-set entry for GetWifiCredentialViewModel by delegating to
 * KeyModule.provide, which always yields true. create hands out one shared instance held in a
 * nested holder class; the JVM initializes that holder on first access.
 */
package com.brabefen.luna.ui.setup.common.wifiProvision.viewmodel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class GetWifiCredentialViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static GetWifiCredentialViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return GetWifiCredentialKeyFactoryHolder.INSTANCE;
  }

  public static boolean provide() {
    return GetWifiCredentialViewModel_HiltModules.KeyModule.provide();
  }

  private static final class GetWifiCredentialKeyFactoryHolder {
    private static final GetWifiCredentialViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new GetWifiCredentialViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}

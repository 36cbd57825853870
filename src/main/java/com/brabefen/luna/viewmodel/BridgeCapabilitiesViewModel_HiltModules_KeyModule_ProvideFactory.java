/*
 * Wraps KeyModule.provide in a Dagger Boolean factory. With no dependencies to hold, one lazily
 * created instance is shared by every caller.
 */
package com.brabefen.luna.viewmodel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class BridgeCapabilitiesViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static BridgeCapabilitiesViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // Always returns the same INSTANCE, which the nested holder class creates on first access.
    return InstanceHolder.getInstance();
  }

  public static boolean provide() {
    return BridgeCapabilitiesViewModel_HiltModules.KeyModule.provide();
  }

  public static final class InstanceHolder {
    public static final BridgeCapabilitiesViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new BridgeCapabilitiesViewModel_HiltModules_KeyModule_ProvideFactory();

    public static BridgeCapabilitiesViewModel_HiltModules_KeyModule_ProvideFactory getInstance() {
      return INSTANCE;
    }
  }
}

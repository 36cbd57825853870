/*
 * Exposes KeyModule.provide as a Dagger Factory for the KeySet-qualified Boolean entry of
 * CloudVideoActivityViewModel; one static instance with no state is shared by every caller.
 */
package com.brabefen.luna.settings.subscriptions.vm;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class CloudVideoActivityViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    // Boxing true gives Boolean.TRUE, so every call returns the same object.
    return provide();
  }

  public static CloudVideoActivityViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.getInstance();
  }

  public static boolean provide() {
    // Calls the module method so the entry's value is defined in one place.
    return CloudVideoActivityViewModel_HiltModules.KeyModule.provide();
  }

  public static final class InstanceHolder {
    public static final CloudVideoActivityViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new CloudVideoActivityViewModel_HiltModules_KeyModule_ProvideFactory();

    public static CloudVideoActivityViewModel_HiltModules_KeyModule_ProvideFactory getInstance() {
      return INSTANCE;
    }
  }
}

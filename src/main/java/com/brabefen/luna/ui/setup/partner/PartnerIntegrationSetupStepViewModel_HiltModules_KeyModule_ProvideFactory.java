/*
 * Factory for KeyModule's key-set entry. get() and provide() both return KeyModule.provide(),
 * which is always true. create() always hands back the one shared instance from InstanceHolder.
 */
package com.brabefen.luna.ui.setup.partner;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class PartnerIntegrationSetupStepViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    // Delegates on every call, so the Boolean is re-boxed each time but is always true.
    return provide();
  }

  public static PartnerIntegrationSetupStepViewModel_HiltModules_KeyModule_ProvideFactory create(
      ) {
    return InstanceHolder.instance();
  }

  public static boolean provide() {
    return PartnerIntegrationSetupStepViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Holder class so INSTANCE is created when the holder class is initialized, which happens on the
   * first create() call.
   */
  public static final class InstanceHolder {
    public static final PartnerIntegrationSetupStepViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new PartnerIntegrationSetupStepViewModel_HiltModules_KeyModule_ProvideFactory();

    public static PartnerIntegrationSetupStepViewModel_HiltModules_KeyModule_ProvideFactory instance() {
      return INSTANCE;
    }
  }
}

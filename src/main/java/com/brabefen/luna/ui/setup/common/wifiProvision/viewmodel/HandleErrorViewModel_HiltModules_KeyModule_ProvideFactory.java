/*
 * Gives Dagger's component code a stateless Factory for the HandleErrorViewModel key-set entry.
 * get boxes the result of provide, which delegates to the module method, so every call yields
 * true.
 */
package com.brabefen.luna.ui.setup.common.wifiProvision.viewmodel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class HandleErrorViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  /**
   * Boxes the primitive true into a Boolean, as the Factory interface requires.
   */
  @Override
  public Boolean get() {
    return provide();
  }

  /**
   * Returns the one shared instance rather than a new one, because the factory has no fields.
   */
  public static HandleErrorViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.getInstance();
  }

  public static boolean provide() {
    return HandleErrorViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Holds the instance in a nested class, so it is created only when InstanceHolder is first used.
   */
  public static final class InstanceHolder {
    public static final HandleErrorViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new HandleErrorViewModel_HiltModules_KeyModule_ProvideFactory();

    public static HandleErrorViewModel_HiltModules_KeyModule_ProvideFactory getInstance() {
      return INSTANCE;
    }
  }
}

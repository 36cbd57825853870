/*
 * Supplies the TestSignalViewModel key-set entry as a Factory with no state. get boxes the result
 * of provide, which delegates to the module, so it always returns true. create hands back one
 * shared instance held in InstanceHolder.
 */
package com.brabefen.luna.ui.setup.common.wifiProvision.viewmodel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class TestSignalViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  /**
   * Boxes the primitive result into a Boolean for the Factory interface.
   */
  @Override
  public Boolean get() {
    return provide();
  }

  public static TestSignalViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.getInstance();
  }

  public static boolean provide() {
    return TestSignalViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The nested holder class creates the instance only when it is first used.
   */
  public static final class InstanceHolder {
    public static final TestSignalViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new TestSignalViewModel_HiltModules_KeyModule_ProvideFactory();

    public static TestSignalViewModel_HiltModules_KeyModule_ProvideFactory getInstance() {
      return INSTANCE;
    }
  }
}

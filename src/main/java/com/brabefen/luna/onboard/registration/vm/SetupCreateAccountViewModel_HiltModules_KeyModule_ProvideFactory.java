/*
 * Supplies SetupCreateAccountViewModel's key-set entry as a Factory<Boolean>. get() forwards to
 * the static provide(), which calls KeyModule.provide() and so always yields true. The factory has
 * no state, so create() returns the single instance kept in InstanceHolder.
 */
package com.brabefen.luna.onboard.registration.vm;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class SetupCreateAccountViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    // The primitive result is autoboxed to Boolean to fit the Factory interface.
    return provide();
  }

  public static SetupCreateAccountViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.getInstance();
  }

  public static boolean provide() {
    return SetupCreateAccountViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The JVM initializes this holder once, on the first getInstance() call, and that is when the
   * single INSTANCE is built.
   */
  public static final class InstanceHolder {
    public static final SetupCreateAccountViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SetupCreateAccountViewModel_HiltModules_KeyModule_ProvideFactory();

    public static SetupCreateAccountViewModel_HiltModules_KeyModule_ProvideFactory getInstance() {
      return INSTANCE;
    }
  }
}

/*
 * Exposes KeyModule's key-set value through one shared factory; get and provide both delegate to
 * KeyModule.provide, which always returns true.
 */
package com.brabefen.luna.ui.setup.setupLock;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class SetupLockViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static SetupLockViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.getInstance();
  }

  public static boolean provide() {
    return SetupLockViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder class defers building INSTANCE until create is first called, and JVM class
   * initialization ensures that happens only once.
   */
  public static final class InstanceHolder {
    public static final SetupLockViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SetupLockViewModel_HiltModules_KeyModule_ProvideFactory();

    public static SetupLockViewModel_HiltModules_KeyModule_ProvideFactory getInstance() {
      return INSTANCE;
    }
  }
}

/*
 * Dagger factory for KeyModule's key-set entry. get and the static provide both return
 * KeyModule.provide(), which returns true. The factory keeps no state, so create hands every
 * caller the same instance.
 */
package com.brabefen.luna.dot.onboarding.viewmodel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class DotViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static DotViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.instance();
  }

  public static boolean provide() {
    return DotViewModel_HiltModules.KeyModule.provide();
  }

  public static final class InstanceHolder {
    /**
     * Holding the instance in a nested class delays its creation until instance is first called,
     * and the JVM's class initialization makes that creation happen only once.
     */
    public static final DotViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new DotViewModel_HiltModules_KeyModule_ProvideFactory();

    public static DotViewModel_HiltModules_KeyModule_ProvideFactory instance() {
      return INSTANCE;
    }
  }
}

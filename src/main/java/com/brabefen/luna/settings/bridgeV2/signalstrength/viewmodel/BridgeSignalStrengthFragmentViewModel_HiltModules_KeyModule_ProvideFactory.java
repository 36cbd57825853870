/*
 * Supplies the key-set marker for the view model to Dagger's graph: get and the static provide
 * both delegate to KeyModule.provide, which returns true. The factory holds no state, so create
 * always hands back the same shared instance.
 */
package com.brabefen.luna.settings.bridgeV2.signalstrength.viewmodel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class BridgeSignalStrengthFragmentViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static BridgeSignalStrengthFragmentViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.instance();
  }

  public static boolean provide() {
    return BridgeSignalStrengthFragmentViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Holds the single instance in a nested class, so under the JVM's class-initialization rules it
   * is built on first use of InstanceHolder.
   */
  public static final class InstanceHolder {
    public static final BridgeSignalStrengthFragmentViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new BridgeSignalStrengthFragmentViewModel_HiltModules_KeyModule_ProvideFactory();

    public static BridgeSignalStrengthFragmentViewModel_HiltModules_KeyModule_ProvideFactory instance() {
      return INSTANCE;
    }
  }
}

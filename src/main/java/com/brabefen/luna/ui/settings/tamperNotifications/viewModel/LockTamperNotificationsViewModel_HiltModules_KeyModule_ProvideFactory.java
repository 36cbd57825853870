/*
 * Exposes the constant key-set entry from KeyModule as a Dagger factory. create hands out one
 * shared instance from InstanceHolder. get boxes the result of the static provide, which just
 * calls KeyModule.provide, so every call yields true.
 */
package com.brabefen.luna.ui.settings.tamperNotifications.viewModel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class LockTamperNotificationsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    // The result is autoboxed to Boolean to satisfy Factory<Boolean>.
    return provide();
  }

  public static LockTamperNotificationsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.getInstance();
  }

  public static boolean provide() {
    return LockTamperNotificationsViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Holder idiom: INSTANCE is built on first access to this nested class, and JVM class
   * initialization makes that happen only once.
   */
  public static final class InstanceHolder {
    public static final LockTamperNotificationsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new LockTamperNotificationsViewModel_HiltModules_KeyModule_ProvideFactory();

    public static LockTamperNotificationsViewModel_HiltModules_KeyModule_ProvideFactory getInstance() {
      return INSTANCE;
    }
  }
}

/*
 * Supplies the constant true for the key-set entry of UnLockAtATimeViewModel. create always
 * returns the one instance held by InstanceHolder, and get and the static provide both lead to
 * KeyModule.provide. The only state is that shared instance.
 */
package com.brabefen.luna.ui.settings.scheduledLockUnLock.unlockAtATime.viewModel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class UnLockAtATimeViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    // The result is autoboxed to satisfy Factory<Boolean>.
    return provide();
  }

  public static UnLockAtATimeViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.getInstance();
  }

  public static boolean provide() {
    return UnLockAtATimeViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder idiom defers building INSTANCE until this nested class is first used, and JVM class
   * initialization makes that happen only once, even across threads.
   */
  public static final class InstanceHolder {
    public static final UnLockAtATimeViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new UnLockAtATimeViewModel_HiltModules_KeyModule_ProvideFactory();

    public static UnLockAtATimeViewModel_HiltModules_KeyModule_ProvideFactory getInstance() {
      return INSTANCE;
    }
  }
}

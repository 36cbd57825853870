/*
 * Registers LockPolicyViewModel with Hilt's view-model lookup, where the map entry is the assisted
 * factory rather than the view model, because the view model needs a lockId that injection cannot
 * supply.
 */
package com.brabefen.luna.viewmodel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelAssistedMap;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.hilt.codegen.OriginatingElement;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

@OriginatingElement(
    topLevelClass = LockPolicyViewModel.class
)
public final class LockPolicyViewModel_HiltModules {
  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    /**
     * Typed Object and marked HiltViewModelAssistedMap, so the lookup yields
     * LockPolicyViewModelFactory, and whoever requests the view model calls create(lockId) on it.
     */
    @Binds
    @IntoMap
    @LazyClassKey(LockPolicyViewModel.class)
    @HiltViewModelAssistedMap
    public abstract Object bind(LockPolicyViewModelFactory factory);
  }

  @Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    @Provides
    @IntoMap
    @LazyClassKey(LockPolicyViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}

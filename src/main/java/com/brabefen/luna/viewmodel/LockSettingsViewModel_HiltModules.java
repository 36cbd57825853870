/*
 * Registers LockSettingsViewModel with Hilt's view-model lookup, keyed by class. The map value is
 * the assisted factory because the view model needs a lock id, Resources and a connection at
 * creation.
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
    topLevelClass = LockSettingsViewModel.class
)
public final class LockSettingsViewModel_HiltModules {
  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    /**
     * The Object-typed assisted binding means the lookup hands out LockSettingsViewModelFactory,
     * and the requester must call create with all three values.
     */
    @Binds
    @IntoMap
    @LazyClassKey(LockSettingsViewModel.class)
    @HiltViewModelAssistedMap
    public abstract Object bind(LockSettingsViewModelFactory factory);
  }

  @Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    @Provides
    @IntoMap
    @LazyClassKey(LockSettingsViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}

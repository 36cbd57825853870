/*
 * Registers LockSetupReskinnedViewModel with Hilt through two modules. BindsModule, in the
 * ViewModel component, maps the class to its assisted factory. KeyModule, in the activity-retained
 * component, adds the class to the key set of ViewModels Hilt can create.
 */
package com.brabefen.luna.ui.setup.reskin.lock;

import dagger.Binds;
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
    topLevelClass = LockSetupReskinnedViewModel.class
)
public final class LockSetupReskinnedViewModel_HiltModules {
  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    @Binds
    @IntoMap
    @LazyClassKey(LockSetupReskinnedViewModel.class)
    @HiltViewModelAssistedMap
    public abstract Object bind(LockSetupReskinnedViewModelFactory factory);
  }

  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    @Provides
    @IntoMap
    @LazyClassKey(LockSetupReskinnedViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}

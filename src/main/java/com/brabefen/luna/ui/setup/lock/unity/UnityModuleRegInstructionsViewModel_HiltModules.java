/*
 * Registers UnityModuleRegInstructionsViewModel with Hilt's view model lookup in two places. In
 * ViewModelComponent, a binding maps the view model class to its assisted factory. In
 * ActivityRetainedComponent, an entry adds the same class key to the key set.
 */
package com.brabefen.luna.ui.setup.lock.unity;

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
    topLevelClass = UnityModuleRegInstructionsViewModel.class
)
public final class UnityModuleRegInstructionsViewModel_HiltModules {
  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public static abstract class BindsModule {
    @Binds
    @IntoMap
    @LazyClassKey(UnityModuleRegInstructionsViewModel.class)
    @HiltViewModelAssistedMap
    public abstract Object bind(UnityModuleRegInstructionsFactory factory);
  }

  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    @Provides
    @IntoMap
    @LazyClassKey(UnityModuleRegInstructionsViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // Only the key's presence in the set matters, so the value is always true.
      return true;
    }
  }
}

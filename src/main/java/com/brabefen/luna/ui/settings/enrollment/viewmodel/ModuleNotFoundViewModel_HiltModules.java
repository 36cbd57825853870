/*
 * Registers ModuleNotFoundViewModel with Hilt's view model lookup. A view-model-scoped map entry
 * binds its assisted factory under the class key, and an activity-retained key-set entry under the
 * same key marks the class as present.
 */
package com.brabefen.luna.ui.settings.enrollment.viewmodel;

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
    topLevelClass = ModuleNotFoundViewModel.class
)
public final class ModuleNotFoundViewModel_HiltModules {
  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    /**
     * Binds the factory so the lock id and ModuleNotFound state can be given when the view model
     * is created.
     */
    @Binds
    @IntoMap
    @LazyClassKey(ModuleNotFoundViewModel.class)
    @HiltViewModelAssistedMap
    public abstract Object bind(ModuleNotFoundViewModelFactory factory);
  }

  @Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    /**
     * Returns true only as a presence flag; the class key is what the key set records.
     */
    @Provides
    @IntoMap
    @LazyClassKey(ModuleNotFoundViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}

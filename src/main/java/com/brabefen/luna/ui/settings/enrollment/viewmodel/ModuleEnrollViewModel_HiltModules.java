/*
 * Registers ModuleEnrollViewModel with Hilt's view model lookup. The view-model-scoped map gets
 * its assisted factory under the class key, and the activity-retained key set gets a marker under
 * that same key.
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
    topLevelClass = ModuleEnrollViewModel.class
)
public final class ModuleEnrollViewModel_HiltModules {
  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    /**
     * Maps the class key to ModuleEnrollViewModelFactory so the EnrollModule state can be passed
     * in at creation time.
     */
    @Binds
    @IntoMap
    @LazyClassKey(ModuleEnrollViewModel.class)
    @HiltViewModelAssistedMap
    public abstract Object bind(ModuleEnrollViewModelFactory factory);
  }

  @Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    /**
     * Returns true only as a presence flag; the class key is what the key set records.
     */
    @Provides
    @IntoMap
    @LazyClassKey(ModuleEnrollViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}

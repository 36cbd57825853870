/*
 * Registers ModuleUnenrollViewModel with Hilt's view-model lookup using two map entries, both
 * keyed lazily by that class. In the view-model component, BindsModule maps the class to
 * ModuleUnenrollViewModelFactory, so the model is created with a caller-supplied state. In the
 * activity-retained component, KeyModule marks the class as a known key.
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
    topLevelClass = ModuleUnenrollViewModel.class
)
public final class ModuleUnenrollViewModel_HiltModules {

  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {

    /**
     * The factory object itself becomes the map value. It is typed Object so differently typed
     * assisted factories fit one map.
     */
    @Binds
    @IntoMap
    @LazyClassKey(ModuleUnenrollViewModel.class)
    @HiltViewModelAssistedMap
    public abstract Object bind(ModuleUnenrollViewModelFactory factory);
  }

  @Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {

    /**
     * The value is a constant true; only the presence of the key in the key set matters.
     */
    @Provides
    @IntoMap
    @LazyClassKey(ModuleUnenrollViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}

/*
 * Registers VacationModeViewModel with Hilt. KeyModule adds its class to the view model key set in
 * the activity-retained component. BindsModule maps the same class key to the assisted
 * VacationModeViewModelFactory, not to a view model instance.
 */
package com.brabefen.luna.ui.settings.vacationMode;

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
    topLevelClass = VacationModeViewModel.class
)
public final class VacationModeViewModel_HiltModules {
  @Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    @Provides
    @IntoMap
    @LazyClassKey(VacationModeViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }

  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    /**
     * Bound into the assisted map, not the plain view model map, because the view model needs a
     * lock id when it is created. The factory is exposed as Object, and the caller supplies the id
     * when it builds the view model.
     */
    @Binds
    @IntoMap
    @LazyClassKey(VacationModeViewModel.class)
    @HiltViewModelAssistedMap
    public abstract Object bind(VacationModeViewModelFactory factory);
  }
}

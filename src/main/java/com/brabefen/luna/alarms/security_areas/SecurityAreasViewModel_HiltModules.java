/*
 * Registers SecurityAreasViewModel with Hilt's view-model lookup in two parts. KeyModule adds the
 * class to the key set in the activity-retained component. BindsModule maps the same class key to
 * the instance in the view-model component. Both use the same LazyClassKey, so a class found in
 * the key set leads to its binding.
 */
package com.brabefen.luna.alarms.security_areas;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.hilt.codegen.OriginatingElement;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

@OriginatingElement(
    topLevelClass = SecurityAreasViewModel.class
)
public final class SecurityAreasViewModel_HiltModules {
  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    @Provides
    @IntoMap
    @LazyClassKey(SecurityAreasViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // Only the map entry's class key is registered. The boolean value carries no other data
      // here.
      return true;
    }
  }

  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    /**
     * Binds the concrete view model as ViewModel in the map, so the instance comes from
     * SecurityAreasViewModel's own injection and no provider method is written.
     */
    @Binds
    @IntoMap
    @LazyClassKey(SecurityAreasViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(SecurityAreasViewModel vm);
  }
}

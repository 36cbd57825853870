/*
 * Registers WaOtaUpdateViewModel for Hilt's view model lookup in two halves: KeyModule adds its
 * class to the key set in the activity-retained component, and BindsModule maps the same class to
 * its assisted factory in the view model component.
 */
package com.brabefen.luna.windowactuators.ota.viewmodel;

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
    topLevelClass = WaOtaUpdateViewModel.class
)
public final class WaOtaUpdateViewModel_HiltModules {
  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    /**
     * The class key maps to the assisted factory rather than a view model provider, because the
     * system ID is only known at creation.
     */
    @Binds
    @IntoMap
    @LazyClassKey(WaOtaUpdateViewModel.class)
    @HiltViewModelAssistedMap
    public abstract Object bind(WaOtaUpdateViewModelFactory factory);
  }

  /**
   * Both halves use LazyClassKey on the same class, which keys the maps by class name so
   * WaOtaUpdateViewModel is not loaded until a map is read; the key set entry and the factory
   * binding are matched through that key.
   */
  @Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    @Provides
    @IntoMap
    @LazyClassKey(WaOtaUpdateViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}

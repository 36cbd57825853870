/*
 * Registers DualLockSettingsFragmentViewModel with Hilt's view model lookup. KeyModule, in the
 * activity-retained component, puts the class into the key set. BindsModule, in the view model
 * component, maps the same class key to the assisted factory that needs the two lock ids. Both
 * entries use LazyClassKey on the same class, which links them.
 */
package com.brabefen.luna.ui.settings.viewmodel;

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
    topLevelClass = DualLockSettingsFragmentViewModel.class
)
public final class DualLockSettingsFragmentViewModel_HiltModules {
  @Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    @Provides
    @IntoMap
    @LazyClassKey(DualLockSettingsFragmentViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // The entry lives in the KeySet-qualified Boolean map, keyed by the view model class, with
      // the value true.
      return true;
    }
  }

  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    /**
     * Binds the factory interface as an Object entry, so the map holds a factory that still needs
     * the two ids rather than a built view model.
     */
    @Binds
    @IntoMap
    @LazyClassKey(DualLockSettingsFragmentViewModel.class)
    @HiltViewModelAssistedMap
    public abstract Object bind(DualLockSettingsFragmentViewModelFactory factory);
  }
}

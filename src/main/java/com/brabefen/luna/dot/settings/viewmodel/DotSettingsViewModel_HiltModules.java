/*
 * Registers DotSettingsViewModel with Hilt's view model lookup in two parts: a key set entry in
 * the activity-retained component marks the class as Hilt-managed, and a binding in the view model
 * component maps the same class key to its assisted factory.
 */
package com.brabefen.luna.dot.settings.viewmodel;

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
    topLevelClass = DotSettingsViewModel.class
)
public final class DotSettingsViewModel_HiltModules {
  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    /**
     * Bound into the assisted map rather than the plain view model map because the view model
     * needs a MAC address at creation, so Hilt returns the factory instead of an instance.
     */
    @Binds
    @IntoMap
    @LazyClassKey(DotSettingsViewModel.class)
    @HiltViewModelAssistedMap
    public abstract Object bind(DotSettingsViewModelFactory factory);
  }

  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    @Provides
    @IntoMap
    @LazyClassKey(DotSettingsViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // Only the presence of the key matters; the value is always true.
      return true;
    }
  }
}

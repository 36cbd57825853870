/*
 * Registers WARemoteSettingsViewModel with Hilt's view model lookup in two parts. BindsModule adds
 * it, under its class key, to the ViewModel map of the view model component. KeyModule adds the
 * same class key to the activity-retained key set, so the class is recognised as injectable.
 */
package com.brabefen.luna.windowactuators.settings.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.hilt.codegen.OriginatingElement;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

@OriginatingElement(
    topLevelClass = WARemoteSettingsViewModel.class
)
public final class WARemoteSettingsViewModel_HiltModules {
  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    @Binds
    @IntoMap
    @HiltViewModelMap
    @LazyClassKey(WARemoteSettingsViewModel.class)
    public abstract ViewModel binds(WARemoteSettingsViewModel vm);
  }

  @Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    @Provides
    @IntoMap
    @HiltViewModelMap.KeySet
    @LazyClassKey(WARemoteSettingsViewModel.class)
    public static boolean provide() {
      // Only the key matters in the key set; the true value carries no further meaning.
      return true;
    }
  }
}

/*
 * Registers UpdateEmailViewModel with Hilt's view model lookup in two parts. KeyModule, in the
 * activity-retained component, adds the class to the set of known view model keys. BindsModule, in
 * the view model component, maps the same class key to the instance Dagger builds. Both use the
 * same class key, so they must stay in step.
 */
package com.brabefen.luna.ui.settings.user.userSettings.updateEmail.vm;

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
    topLevelClass = UpdateEmailViewModel.class
)
public final class UpdateEmailViewModel_HiltModules {
  @Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    @Provides
    @IntoMap
    @LazyClassKey(UpdateEmailViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // The boolean only marks membership in the key set; the map key holds the real information.
      return true;
    }
  }

  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    @Binds
    @IntoMap
    @LazyClassKey(UpdateEmailViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(UpdateEmailViewModel vm);
  }
}

/*
 * Registers WindowAccessLevelViewModel with Hilt's view model support through two modules.
 * BindsModule, installed in the view model component, puts the assisted factory into the assisted
 * view model map under the view model's class key. KeyModule, installed in the activity-retained
 * component, adds the same class key to the key set, so Hilt treats the class as an injectable
 * view model.
 */
package com.brabefen.luna.ui.settings.accessManagement.windowaccesslevel.viewmodel;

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
    topLevelClass = WindowAccessLevelViewModel.class
)
public final class WindowAccessLevelViewModel_HiltModules {
  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    @Binds
    @IntoMap
    @LazyClassKey(WindowAccessLevelViewModel.class)
    @HiltViewModelAssistedMap
    public abstract Object bind(WindowAccessLevelViewModelFactory factory);
  }

  @Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    @Provides
    @IntoMap
    @LazyClassKey(WindowAccessLevelViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // The boolean value carries no meaning; only the presence of the key in the set matters.
      return true;
    }
  }
}

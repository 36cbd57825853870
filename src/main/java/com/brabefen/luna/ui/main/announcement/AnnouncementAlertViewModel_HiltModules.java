/*
 * Registers AnnouncementAlertViewModel with Hilt's view model lookup through two modules.
 * BindsModule, installed in ViewModelComponent, puts the assisted factory into the assisted view
 * model map, keyed by the view model class, so creation goes through the factory with its extra
 * arguments. KeyModule, installed in ActivityRetainedComponent, adds the same class key to the key
 * set with the value true, marking the class as one Hilt can create.
 */
package com.brabefen.luna.ui.main.announcement;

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
    topLevelClass = AnnouncementAlertViewModel.class
)
public final class AnnouncementAlertViewModel_HiltModules {
  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    @Binds
    @IntoMap
    @LazyClassKey(AnnouncementAlertViewModel.class)
    @HiltViewModelAssistedMap
    public abstract Object bind(AnnouncementAlertViewModelFactory factory);
  }

  @Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    @Provides
    @IntoMap
    @HiltViewModelMap.KeySet
    @LazyClassKey(AnnouncementAlertViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}

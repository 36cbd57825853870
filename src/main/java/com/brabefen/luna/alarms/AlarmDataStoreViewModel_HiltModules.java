/*
 * Registers AlarmDataStoreViewModel with Hilt through two map entries keyed by its class.
 * BindsModule, installed in the ViewModelComponent, maps the class to the view model itself.
 * KeyModule, installed in the ActivityRetainedComponent, adds the class to the key set that lists
 * Hilt view models.
 */
package com.brabefen.luna.alarms;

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
    topLevelClass = AlarmDataStoreViewModel.class
)
public final class AlarmDataStoreViewModel_HiltModules {
  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    @Binds
    @IntoMap
    @LazyClassKey(AlarmDataStoreViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(AlarmDataStoreViewModel vm);
  }

  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    @Provides
    @IntoMap
    @LazyClassKey(AlarmDataStoreViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // The boolean value is only a marker; the class key is what records AlarmDataStoreViewModel
      // in the key set.
      return true;
    }
  }
}

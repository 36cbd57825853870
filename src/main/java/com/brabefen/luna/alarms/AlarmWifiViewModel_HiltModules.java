/*
 * Registers AlarmWifiViewModel with Hilt as a view model that needs runtime arguments. BindsModule
 * maps its class to an AlarmWifiViewModelFactory in the ViewModelComponent's assisted map, instead
 * of to a view model instance. KeyModule adds the class to the key set in the
 * ActivityRetainedComponent.
 */
package com.brabefen.luna.alarms;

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
    topLevelClass = AlarmWifiViewModel.class
)
public final class AlarmWifiViewModel_HiltModules {
  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    @Binds
    @IntoMap
    @LazyClassKey(AlarmWifiViewModel.class)
    @HiltViewModelAssistedMap
    public abstract Object bind(AlarmWifiViewModelFactory vmf);
  }

  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    @Provides
    @IntoMap
    @LazyClassKey(AlarmWifiViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // Only the class key matters; the true value marks AlarmWifiViewModel as a Hilt view model.
      return true;
    }
  }
}

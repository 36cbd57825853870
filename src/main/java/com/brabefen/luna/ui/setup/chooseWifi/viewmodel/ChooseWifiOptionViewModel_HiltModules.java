/*
 * Registers ChooseWifiOptionViewModel with Hilt's view model support through two modules.
 * BindsModule puts the instance into the ViewModelComponent map of view models, keyed by class.
 * KeyModule adds the same class to a key set in ActivityRetainedComponent, which Hilt reads to
 * tell which requested classes it can create.
 */
package com.brabefen.luna.ui.setup.chooseWifi.viewmodel;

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
    topLevelClass = ChooseWifiOptionViewModel.class
)
public final class ChooseWifiOptionViewModel_HiltModules {
  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    @Binds
    @IntoMap
    @HiltViewModelMap
    @LazyClassKey(ChooseWifiOptionViewModel.class)
    public abstract ViewModel binds(ChooseWifiOptionViewModel vm);
  }

  @Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    @Provides
    @IntoMap
    @LazyClassKey(ChooseWifiOptionViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // The value is only a marker; what matters is that the class key is in the set.
      return true;
    }
  }
}

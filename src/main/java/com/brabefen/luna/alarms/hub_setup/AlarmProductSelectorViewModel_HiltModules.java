/*
 * Registers AlarmProductSelectorViewModel with Hilt's ViewModel lookup through two map
 * contributions, both keyed by its class. BindsModule, installed in ViewModelComponent, maps that
 * key to the ViewModel instance. KeyModule, installed in ActivityRetainedComponent, adds the same
 * class key to the map qualified by HiltViewModelMap.KeySet.
 */
package com.brabefen.luna.alarms.hub_setup;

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

@OriginatingElement(topLevelClass = AlarmProductSelectorViewModel.class)
public final class AlarmProductSelectorViewModel_HiltModules {
  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    @Binds
    @IntoMap
    @LazyClassKey(AlarmProductSelectorViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(AlarmProductSelectorViewModel viewModel);
  }

  @Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    @Provides
    @IntoMap
    @LazyClassKey(AlarmProductSelectorViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // The boolean carries no information; the class key is what the key-set map records.
      return true;
    }
  }
}

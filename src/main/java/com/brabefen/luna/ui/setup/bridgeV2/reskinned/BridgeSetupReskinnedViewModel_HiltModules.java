/*
 * Registers BridgeSetupReskinnedViewModel with Hilt's view model machinery through two Dagger
 * modules. One binds the instance into the view model map, and the other marks its class key in
 * the key set.
 */
package com.brabefen.luna.ui.setup.bridgeV2.reskinned;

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
    topLevelClass = BridgeSetupReskinnedViewModel.class
)
public final class BridgeSetupReskinnedViewModel_HiltModules {
  /**
   * Inside ViewModelComponent, it maps the class key to the injected view model instance.
   */
  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    @Binds
    @IntoMap
    @LazyClassKey(BridgeSetupReskinnedViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(BridgeSetupReskinnedViewModel vm);
  }

  /**
   * Installed one level up in ActivityRetainedComponent, where the key set is kept.
   */
  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    @Provides
    @IntoMap
    @LazyClassKey(BridgeSetupReskinnedViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // The map entry's value is always true; only the presence of the class key matters.
      return true;
    }
  }
}

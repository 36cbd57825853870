/*
 * Registers BridgeInstallationViewModel with Hilt's view model lookup through two modules keyed by
 * the same class. KeyModule is installed in the activity-retained component and adds the class to
 * the set of known view model keys. BindsModule is installed in the view model component and maps
 * that key to the instance itself, typed as ViewModel.
 */
package com.brabefen.luna.ui.setup.bridgeV2.reskinned.installation;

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
    topLevelClass = BridgeInstallationViewModel.class
)
public final class BridgeInstallationViewModel_HiltModules {
  @Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    @Provides
    @IntoMap
    @LazyClassKey(BridgeInstallationViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // The true value carries no information; only the class key in the map matters.
      return true;
    }
  }

  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    @Binds
    @IntoMap
    @LazyClassKey(BridgeInstallationViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(BridgeInstallationViewModel viewModel);
  }
}

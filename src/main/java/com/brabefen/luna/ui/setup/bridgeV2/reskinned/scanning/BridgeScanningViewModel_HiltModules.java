/*
 * Registers BridgeScanningViewModel with Hilt's view model lookup through two modules that share
 * one class key. KeyModule is installed in the activity-retained component and marks the class as
 * a known view model key. BindsModule is installed in the view model component and maps the same
 * key to the instance, typed as ViewModel.
 */
package com.brabefen.luna.ui.setup.bridgeV2.reskinned.scanning;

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
    topLevelClass = BridgeScanningViewModel.class
)
public final class BridgeScanningViewModel_HiltModules {
  @Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    @Provides
    @IntoMap
    @LazyClassKey(BridgeScanningViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // Only the presence of the class key is used; the boolean itself carries no meaning.
      return true;
    }
  }

  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    @Binds
    @IntoMap
    @LazyClassKey(BridgeScanningViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(BridgeScanningViewModel viewModel);
  }
}

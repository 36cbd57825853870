/*
 * Registers BridgeCapabilitiesViewModel with Hilt's view model map. KeyModule adds the class key
 * to the key set in the activity-retained component. BindsModule, in the view model component,
 * binds the injected instance as a ViewModel under the same key. A key missing from either module
 * breaks the class lookup.
 */
package com.brabefen.luna.viewmodel;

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
    topLevelClass = BridgeCapabilitiesViewModel.class
)
public final class BridgeCapabilitiesViewModel_HiltModules {
  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    @Provides
    @IntoMap
    @LazyClassKey(BridgeCapabilitiesViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // The Boolean value is a placeholder with no meaning. Registration rests entirely on the
      // class key.
      return true;
    }
  }

  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    @Binds
    @IntoMap
    @LazyClassKey(BridgeCapabilitiesViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(BridgeCapabilitiesViewModel vm);
  }
}

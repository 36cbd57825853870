/*
 * Registers BridgeSetupChooseLockViewModel in Hilt's view model lookup through two modules keyed
 * by the same class. KeyModule adds a key-set entry to the activity-retained component.
 * BindsModule maps the key to the view model instance in the view model component.
 */
package com.brabefen.luna.ui.setup.bridgeV2.viewmodel;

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
    topLevelClass = BridgeSetupChooseLockViewModel.class
)
public final class BridgeSetupChooseLockViewModel_HiltModules {
  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    @Provides
    @IntoMap
    @LazyClassKey(BridgeSetupChooseLockViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }

  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public static abstract class BindsModule {
    @Binds
    @IntoMap
    @LazyClassKey(BridgeSetupChooseLockViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(BridgeSetupChooseLockViewModel vm);
  }
}

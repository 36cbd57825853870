/*
 * Registers BridgeSettingFragmentViewModel with Hilt in two maps keyed by its class. KeyModule, in
 * the activity-retained component, adds a true entry to the key set that marks the class as a Hilt
 * view model. BindsModule, in the view-model component, maps the same class key to the assisted
 * factory. The view model is therefore built through create(lockId, bridgeId) rather than a plain
 * constructor.
 */
package com.brabefen.luna.settings.bridgeV2.setting.viewmodel;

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
    topLevelClass = BridgeSettingFragmentViewModel.class
)
public final class BridgeSettingFragmentViewModel_HiltModules {
  @Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    @Provides
    @IntoMap
    @LazyClassKey(BridgeSettingFragmentViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // Only the key's presence matters; the value is always true.
      return true;
    }
  }

  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    @Binds
    @IntoMap
    @LazyClassKey(BridgeSettingFragmentViewModel.class)
    @HiltViewModelAssistedMap
    public abstract Object bind(BridgeSettingFragmentViewModelFactory factory);
  }
}

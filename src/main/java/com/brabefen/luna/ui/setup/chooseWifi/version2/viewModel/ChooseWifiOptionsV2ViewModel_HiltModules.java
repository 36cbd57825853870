/*
 * Registers ChooseWifiOptionsV2ViewModel with Hilt in two modules that must use the same class
 * key. KeyModule, in the activity-retained component, adds the class to the set of known view
 * model keys; its boolean value only marks presence. BindsModule, in the view-model component,
 * maps that key to the assisted factory, so lookups yield a factory that still needs bridgeId and
 * repository.
 */
package com.brabefen.luna.ui.setup.chooseWifi.version2.viewModel;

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
    topLevelClass = ChooseWifiOptionsV2ViewModel.class
)
public final class ChooseWifiOptionsV2ViewModel_HiltModules {
  @Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    @Provides
    @IntoMap
    @LazyClassKey(ChooseWifiOptionsV2ViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }

  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    @Binds
    @IntoMap
    @LazyClassKey(ChooseWifiOptionsV2ViewModel.class)
    @HiltViewModelAssistedMap
    public abstract Object bind(ChooseWifiOptionsV2ViewModelFactory factory);
  }
}

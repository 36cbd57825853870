/*
 * Registers HubSettingViewModel with Hilt's view-model lookup in two parts. BindsModule, in the
 * view-model component, puts HubSettingViewModelFactory into the assisted map under the view
 * model's class key, so creation goes through the SSID-taking factory. KeyModule, in the
 * activity-retained component, adds the same class key with value true to the key set that marks
 * it as a Hilt view model.
 */
package com.brabefen.luna.multiprotocolgateway.wifi.viewmodel;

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
    topLevelClass = HubSettingViewModel.class
)
public final class HubSettingViewModel_HiltModules {
  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    @Binds
    @IntoMap
    @LazyClassKey(HubSettingViewModel.class)
    @HiltViewModelAssistedMap
    public abstract Object bind(HubSettingViewModelFactory factory);
  }

  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    @Provides
    @IntoMap
    @LazyClassKey(HubSettingViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}

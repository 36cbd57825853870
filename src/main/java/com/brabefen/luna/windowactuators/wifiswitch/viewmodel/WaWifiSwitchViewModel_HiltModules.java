/*
 * Registers WaWifiSwitchViewModel with Hilt through two modules. In the view-model component, the
 * assisted factory is put into the assisted view-model map under the view-model class. In the
 * activity-retained component, the same class key is put into the key set, so the class is known
 * as a Hilt view model.
 */
package com.brabefen.luna.windowactuators.wifiswitch.viewmodel;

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
    topLevelClass = WaWifiSwitchViewModel.class
)
public final class WaWifiSwitchViewModel_HiltModules {
  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    /**
     * Binds the factory interface, implemented by WaWifiSwitchViewModelFactory_Impl, as the map
     * value for this view-model class.
     */
    @Binds
    @IntoMap
    @LazyClassKey(WaWifiSwitchViewModel.class)
    @HiltViewModelAssistedMap
    public abstract Object bind(WaWifiSwitchViewModelFactory factory);
  }

  @Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    /**
     * Only the key matters here; the boolean value carries no meaning and is always true.
     */
    @Provides
    @IntoMap
    @LazyClassKey(WaWifiSwitchViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}

/*
 * Registers BridgeSetupScanDevicesViewModel with Hilt's view model lookup in two parts: a key
 * entry in the activity-retained component that marks the class as known, and a binding in the
 * view model component that maps the same class to BridgeSetupScanDevicesViewModelHiltFactory.
 * Both use the same lazy class key, so they must name the same view model class.
 */
package com.brabefen.luna.ui.setup.bridgeV2.viewmodel;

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
    topLevelClass = BridgeSetupScanDevicesViewModel.class
)
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class BridgeSetupScanDevicesViewModel_HiltModules {
  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    @Provides
    @IntoMap
    @LazyClassKey(BridgeSetupScanDevicesViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // The boolean value carries no information; only the presence of the class key in the key
      // set matters.
      return true;
    }
  }

  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    @Binds
    @IntoMap
    @LazyClassKey(BridgeSetupScanDevicesViewModel.class)
    @HiltViewModelAssistedMap
    public abstract Object bind(
        BridgeSetupScanDevicesViewModelHiltFactory factory);
  }
}

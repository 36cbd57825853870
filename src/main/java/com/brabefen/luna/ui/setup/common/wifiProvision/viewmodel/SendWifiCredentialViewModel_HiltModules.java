/*
 * Registers SendWifiCredentialViewModel with Hilt through two nested Dagger modules keyed by the
 * same class. KeyModule adds the class to the activity-retained key set, so Hilt knows it handles
 * the class. BindsModule maps the class to SendWifiCredentialViewModelFactory, whose create method
 * takes the device, SSID and password.
 */
package com.brabefen.luna.ui.setup.common.wifiProvision.viewmodel;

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
    topLevelClass = SendWifiCredentialViewModel.class
)
public final class SendWifiCredentialViewModel_HiltModules {
  /**
   * Placed in the activity-retained component, where Hilt reads the key set to decide whether it
   * handles a view-model class.
   */
  @Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    @Provides
    @IntoMap
    @LazyClassKey(SendWifiCredentialViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // A fixed true; the map's key is what carries meaning.
      return true;
    }
  }

  /**
   * Installed in each view-model component; its class key must equal KeyModule's so the two
   * entries line up.
   */
  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    @Binds
    @IntoMap
    @LazyClassKey(SendWifiCredentialViewModel.class)
    @HiltViewModelAssistedMap
    public abstract Object bind(SendWifiCredentialViewModelFactory factory);
  }
}

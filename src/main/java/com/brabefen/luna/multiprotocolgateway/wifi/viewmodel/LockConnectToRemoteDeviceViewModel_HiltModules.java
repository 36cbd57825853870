/*
 * Registers LockConnectToRemoteDeviceViewModel for Hilt's view-model lookup. BindsModule, in the
 * view-model component, places LockConnectToRemoteDeviceViewModelFactory in the assisted map keyed
 * by the view model class, so instances are built through that SSID-taking factory. KeyModule, in
 * the activity-retained component, contributes the same class key with value true to the key set
 * that identifies Hilt view models.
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
    topLevelClass = LockConnectToRemoteDeviceViewModel.class
)
public final class LockConnectToRemoteDeviceViewModel_HiltModules {
  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    @Binds
    @IntoMap
    @LazyClassKey(LockConnectToRemoteDeviceViewModel.class)
    @HiltViewModelAssistedMap
    public abstract Object bind(LockConnectToRemoteDeviceViewModelFactory factory);
  }

  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    @Provides
    @IntoMap
    @LazyClassKey(LockConnectToRemoteDeviceViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}

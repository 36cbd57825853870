/*
 * Registers WADeviceSettingsViewModel with Hilt's view-model lookup through two modules.
 * BindsModule, installed in the view-model component, puts the assisted
 * WADeviceSettingsViewModelFactory into the assisted map under the view-model class, so the view
 * model is built through that factory. KeyModule, installed in the activity-retained component,
 * adds the same class key to the key set.
 */
package com.brabefen.luna.windowactuators.settings.viewmodel;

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
    topLevelClass = WADeviceSettingsViewModel.class
)
public final class WADeviceSettingsViewModel_HiltModules {
  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    @Binds
    @IntoMap
    @LazyClassKey(WADeviceSettingsViewModel.class)
    @HiltViewModelAssistedMap
    public abstract Object bind(WADeviceSettingsViewModelFactory factory);
  }

  @Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    @Provides
    @IntoMap
    @HiltViewModelMap.KeySet
    @LazyClassKey(WADeviceSettingsViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}

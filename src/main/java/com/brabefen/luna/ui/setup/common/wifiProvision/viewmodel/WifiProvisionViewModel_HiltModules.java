/*
 * Registers WifiProvisionViewModel with Hilt's view-model lookup through two modules, both keyed
 * by the view model class through LazyClassKey. BindsModule is installed in the ViewModelComponent
 * and KeyModule in the ActivityRetainedComponent.
 */
package com.brabefen.luna.ui.setup.common.wifiProvision.viewmodel;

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
    topLevelClass = WifiProvisionViewModel.class
)
public final class WifiProvisionViewModel_HiltModules {
  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    /**
     * Puts WifiProvisionViewModelFactory into the assisted view-model map, so this view model is
     * created through that factory.
     */
    @Binds
    @IntoMap
    @HiltViewModelAssistedMap
    @LazyClassKey(WifiProvisionViewModel.class)
    public abstract Object bind(WifiProvisionViewModelFactory factory);
  }

  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    /**
     * Adds the class to the key set; the value is the constant true, so the entry serves as a
     * marker.
     */
    @Provides
    @IntoMap
    @HiltViewModelMap.KeySet
    @LazyClassKey(WifiProvisionViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}

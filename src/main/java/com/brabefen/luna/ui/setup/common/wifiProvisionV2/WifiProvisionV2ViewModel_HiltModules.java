/*
 * Registers WifiProvisionV2ViewModel with Hilt's view-model lookup through two modules, both keyed
 * by the view model class through LazyClassKey. BindsModule is installed in the ViewModelComponent
 * and KeyModule in the ActivityRetainedComponent.
 */
package com.brabefen.luna.ui.setup.common.wifiProvisionV2;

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
    topLevelClass = WifiProvisionV2ViewModel.class
)
public final class WifiProvisionV2ViewModel_HiltModules {
  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    /**
     * Puts WifiProvisionV2ViewModel.Factory, which WifiProvisionV2ViewModel_Factory_Impl
     * implements, into the assisted view-model map.
     */
    @Binds
    @IntoMap
    @HiltViewModelAssistedMap
    @LazyClassKey(WifiProvisionV2ViewModel.class)
    public abstract Object bind(WifiProvisionV2ViewModel.Factory factory);
  }

  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    /**
     * The constant true value marks the class in the key set.
     */
    @Provides
    @IntoMap
    @HiltViewModelMap.KeySet
    @LazyClassKey(WifiProvisionV2ViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}

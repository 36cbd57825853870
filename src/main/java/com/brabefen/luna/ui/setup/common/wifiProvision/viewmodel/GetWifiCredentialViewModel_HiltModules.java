/*
 * Registers GetWifiCredentialViewModel with Hilt's view model lookup through two modules.
 * BindsModule puts the assisted GetWifiCredentialViewModelFactory into a map keyed by the view
 * model class inside ViewModelComponent. KeyModule adds a true entry under the same key to the key
 * set in ActivityRetainedComponent. Both entries are needed for Hilt to find the class.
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
    topLevelClass = GetWifiCredentialViewModel.class
)
public final class GetWifiCredentialViewModel_HiltModules {
  /**
   * Private constructor: the class only groups the two nested modules.
   */
  private GetWifiCredentialViewModel_HiltModules() {
  }

  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    @Binds
    @IntoMap
    @HiltViewModelAssistedMap
    @LazyClassKey(GetWifiCredentialViewModel.class)
    public abstract Object bind(GetWifiCredentialViewModelFactory factory);
  }

  @Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @HiltViewModelMap.KeySet
    @LazyClassKey(GetWifiCredentialViewModel.class)
    public static boolean provide() {return true;}
  }
}

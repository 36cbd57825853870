/*
 * Registers XmWifiSetupViewModel with Hilt's view-model lookup in two parts. BindsModule puts the
 * assisted XmWifiSetupViewModelFactory into the ViewModelComponent map, keyed by the view model
 * class. KeyModule adds the same class key to the ActivityRetainedComponent key set.
 */
package com.brabefen.luna.ui.setup.xmWifiSetup;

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
    topLevelClass = XmWifiSetupViewModel.class
)
public final class XmWifiSetupViewModel_HiltModules {
  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    @Binds
    @IntoMap
    @LazyClassKey(XmWifiSetupViewModel.class)
    @HiltViewModelAssistedMap
    public abstract Object bind(XmWifiSetupViewModelFactory factory);
  }

  @Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    @Provides
    @IntoMap
    @LazyClassKey(XmWifiSetupViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // The value carries no meaning; only the key's presence in the set matters.
      return true;
    }
  }
}

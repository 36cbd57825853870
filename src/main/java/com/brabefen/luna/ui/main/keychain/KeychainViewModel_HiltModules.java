/*
 * Registers KeychainViewModel with Hilt's view-model lookup in two parts that use the same lazy
 * class key. BindsModule, in the ViewModelComponent, places the instance into the ViewModel map
 * keyed by its class. KeyModule, in the ActivityRetainedComponent, adds that key to the
 * HiltViewModelMap key set. Removing either part keeps the view model from being found by class.
 */
package com.brabefen.luna.ui.main.keychain;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.hilt.codegen.OriginatingElement;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

@OriginatingElement(
    topLevelClass = KeychainViewModel.class
)
public final class KeychainViewModel_HiltModules {
  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    @Binds
    @IntoMap
    @LazyClassKey(KeychainViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(KeychainViewModel vm);
  }

  @Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    @Provides
    @IntoMap
    @LazyClassKey(KeychainViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}

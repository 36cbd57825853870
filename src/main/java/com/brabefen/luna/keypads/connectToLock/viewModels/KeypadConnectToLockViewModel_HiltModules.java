/*
 * Registers KeypadConnectToLockViewModel with Hilt's view model lookup through two modules
 * installed in different components. BindsModule, in the view model component, puts the assisted
 * factory into a map keyed by the view model class. KeyModule, in the activity-retained component,
 * adds the same class key to a key set.
 */
package com.brabefen.luna.keypads.connectToLock.viewModels;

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
    topLevelClass = KeypadConnectToLockViewModel.class
)
public final class KeypadConnectToLockViewModel_HiltModules {
  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    /**
     * The factory is bound as Object in the assisted map, so a lookup by this class key yields the
     * factory, not a built view model.
     */
    @Binds
    @IntoMap
    @LazyClassKey(KeypadConnectToLockViewModel.class)
    @HiltViewModelAssistedMap
    public abstract Object bind(KeypadConnectToLockViewModelFactory factory);
  }

  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    @Provides
    @IntoMap
    @LazyClassKey(KeypadConnectToLockViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // The true value carries no data of its own; the entry exists for its class key.
      return true;
    }
  }
}

/*
 * Registers BridgeSignalStrengthFragmentViewModel with Hilt's view-model lookup in two parts: a
 * key-set entry and a factory binding, both keyed by the view model class.
 */
package com.brabefen.luna.settings.bridgeV2.signalstrength.viewmodel;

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
    topLevelClass = BridgeSignalStrengthFragmentViewModel.class
)
public final class BridgeSignalStrengthFragmentViewModel_HiltModules {
  /**
   * Puts the assisted factory into the assisted view-model map of the ViewModelComponent, so the
   * view model is built through create(lockId, bridgeId) rather than through a plain provider.
   */
  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    @Binds
    @IntoMap
    @LazyClassKey(BridgeSignalStrengthFragmentViewModel.class)
    @HiltViewModelAssistedMap
    public abstract Object bind(
        BridgeSignalStrengthFragmentViewModelFactory factory);
  }

  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    @Provides
    @IntoMap
    @LazyClassKey(BridgeSignalStrengthFragmentViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // The value only marks the entry; what matters is that the class key is present in the key
      // set.
      return true;
    }
  }
}

package com.brabefen.luna.settings.bridgeV2.factoryreset.viewmodel;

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

/**
 * Registers BridgeFactoryResetViewModel with Hilt's ViewModel factory. The key lives in the
 * retained component and the assisted factory in the ViewModel component.
 */
@OriginatingElement(
    topLevelClass = BridgeFactoryResetViewModel.class
)
public final class BridgeFactoryResetViewModel_HiltModules {
  /**
   * The Hilt module for providing the key in the right component.
   */
  @Module
  @InstallIn({ActivityRetainedComponent.class})
  public static final class KeyModule {
    /**
     * Provides the key used in the {@linkplain dagger.hilt.android.lifecycle.HiltViewModelFactory HiltViewModelFactory}
     * for creating the ViewModel.
     */
    @Provides
    @IntoMap
    @LazyClassKey(BridgeFactoryResetViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // Only the map key matters. The value just marks the class as present.
      return true;
    }
  }

  /**
   * The Hilt module for the AssistedFactory (i.e. binds the Factory to the map) in the
   * correct component.
   */
  @Module
  @InstallIn({ViewModelComponent.class})
  public abstract static class BindsModule {
    /**
     * Provides the AssistedFactory binding so it can be injected.
     */
    @Binds
    @IntoMap
    @LazyClassKey(BridgeFactoryResetViewModel.class)
    @HiltViewModelAssistedMap
    public abstract Object bind(BridgeFactoryResetViewModelFactory factory);
  }
}

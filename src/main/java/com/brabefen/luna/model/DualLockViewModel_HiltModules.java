/*
 * Hilt modules that register DualLockViewModel in two steps. KeyModule, in the activity-retained
 * component, adds the class to the view-model key set. BindsModule, in the ViewModel component,
 * binds the assisted factory into the assisted map under the same class key. Together they let
 * Hilt build this view model through the factory with a Lock argument.
 */
package com.brabefen.luna.model;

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
    topLevelClass = DualLockViewModel.class
)
public final class DualLockViewModel_HiltModules {
  /**
   * Holder for the nested modules only; never instantiated.
   */
  private DualLockViewModel_HiltModules() {
  }

  @Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(DualLockViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // Only the key's presence matters; the true value is a marker.
      return true;
    }
  }

  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(DualLockViewModel.class)
    @HiltViewModelAssistedMap
    public abstract Object bind(DualLockViewModelFactory factory);
  }
}

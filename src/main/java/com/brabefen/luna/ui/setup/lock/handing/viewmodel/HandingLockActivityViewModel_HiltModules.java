/*
 * Registers HandingLockActivityViewModel with Hilt in two maps keyed by its class. The view model
 * component gets an assisted-factory binding, and the activity-retained component gets a key-set
 * entry marking the class as a Hilt view model. Both entries use the same lazy class key.
 */
package com.brabefen.luna.ui.setup.lock.handing.viewmodel;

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
    topLevelClass = HandingLockActivityViewModel.class
)
public final class HandingLockActivityViewModel_HiltModules {
  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    /**
     * The assisted factory interface is bound as a plain Object value in the assisted map, so a
     * lookup yields the factory, not a ready view model.
     */
    @Binds
    @IntoMap
    @LazyClassKey(HandingLockActivityViewModel.class)
    @HiltViewModelAssistedMap
    public abstract Object bind(HandingLockActivityViewModelFactory f);
  }

  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    @Provides
    @IntoMap
    @LazyClassKey(HandingLockActivityViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // The value is a fixed true. The entry exists to place the class key into the key set.
      return true;
    }
  }
}

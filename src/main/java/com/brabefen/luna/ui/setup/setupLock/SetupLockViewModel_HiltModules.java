/*
 * Registers SetupLockViewModel with Hilt's ViewModel lookup in two parts. BindsModule puts the
 * assisted factory into the assisted ViewModel map of the ViewModel component, and KeyModule adds
 * the class key to the key set of the activity-retained component.
 */
package com.brabefen.luna.ui.setup.setupLock;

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
    topLevelClass = SetupLockViewModel.class
)
public final class SetupLockViewModel_HiltModules {
  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    /**
     * Binding to Object lets the factory sit in a map keyed by class without a shared type; the
     * lazy class key avoids loading SetupLockViewModel just to build the map.
     */
    @Binds
    @IntoMap
    @LazyClassKey(SetupLockViewModel.class)
    @HiltViewModelAssistedMap
    public abstract Object bind(SetupLockViewModelFactory factory);
  }

  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    @Provides
    @IntoMap
    @LazyClassKey(SetupLockViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}

/*
 * Registers LockAccessLevelViewModel with Hilt in two parts that share one class key. The
 * ViewModelComponent module puts the view model's factory into the assisted view model map. The
 * ActivityRetainedComponent module adds the same class to the key set of known view models.
 */
package com.brabefen.luna.ui.settings.accessManagement.lockaccesslevel.viewmodel;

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
    topLevelClass = LockAccessLevelViewModel.class
)
public final class LockAccessLevelViewModel_HiltModules {
  private LockAccessLevelViewModel_HiltModules() {
  }

  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * The factory is bound as Object because the map's values are untyped. The class key pairs
     * this entry with the key-set entry below.
     */
    @Binds
    @IntoMap
    @LazyClassKey(LockAccessLevelViewModel.class)
    @HiltViewModelAssistedMap
    public abstract Object bind(LockAccessLevelViewModelFactory factory);
  }

  @Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(LockAccessLevelViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // Only the key's presence matters here, and the value true carries nothing else.
      return true;
    }
  }
}

/*
 * Registers AutoLockViewModel with Hilt's view model lookup in two halves. KeyModule adds a true
 * entry under the view model's class key to the key set, marking the class as available.
 * BindsModule maps the same class key to AutoLockViewModelFactory in the view model component's
 * assisted map. Creation therefore goes through that factory, which takes a runtime argument. Both
 * halves must use the same class key.
 */
package com.brabefen.luna.ui.settings.lock;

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
 * Modules for binding the ViewModel into the map of ViewModels.
 * <p>
 * The key module is installed in the ActivityRetainedComponent.
 */
@OriginatingElement(
    topLevelClass = AutoLockViewModel.class
)
public final class AutoLockViewModel_HiltModules {
  @Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    @Provides
    @IntoMap
    @LazyClassKey(AutoLockViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }

  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    @Binds
    @IntoMap
    @LazyClassKey(AutoLockViewModel.class)
    @HiltViewModelAssistedMap
    public abstract Object bind(AutoLockViewModelFactory factory);
  }
}

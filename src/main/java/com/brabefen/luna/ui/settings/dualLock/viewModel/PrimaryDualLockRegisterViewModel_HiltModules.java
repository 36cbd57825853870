/*
 * Wires PrimaryDualLockRegisterViewModel into Hilt's view-model lookup. BindsModule exposes the
 * assisted PrimaryDualLockRegisterViewModelFactory as an Object in the ViewModelComponent's
 * assisted map, keyed by the view model class. KeyModule records that class in the
 * ActivityRetainedComponent key set with the value true, so the class key in both modules must
 * match.
 */
package com.brabefen.luna.ui.settings.dualLock.viewModel;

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
    topLevelClass = PrimaryDualLockRegisterViewModel.class
)
public final class PrimaryDualLockRegisterViewModel_HiltModules {
  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    @Binds
    @IntoMap
    @LazyClassKey(PrimaryDualLockRegisterViewModel.class)
    @HiltViewModelAssistedMap
    public abstract Object bind(PrimaryDualLockRegisterViewModelFactory factory);
  }

  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    @Provides
    @IntoMap
    @LazyClassKey(PrimaryDualLockRegisterViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}

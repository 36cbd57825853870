/*
 * Registers TryOutDualLockRegisterViewModel with Hilt's view model lookup through two modules.
 * BindsModule, installed in the view model component, puts the assisted factory into the assisted
 * map under the view model's class key. KeyModule, installed in the activity-retained component,
 * adds that same class key to the key set.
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

@OriginatingElement(topLevelClass = TryOutDualLockRegisterViewModel.class)
public final class TryOutDualLockRegisterViewModel_HiltModules {
  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    @Binds
    @IntoMap
    @LazyClassKey(TryOutDualLockRegisterViewModel.class)
    @HiltViewModelAssistedMap
    public abstract Object bind(TryOutDualLockRegisterViewModelFactory factory);
  }

  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    /**
     * The value true is only a marker; what matters is that the class key is present in the key
     * set.
     */
    @Provides
    @IntoMap
    @LazyClassKey(TryOutDualLockRegisterViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}

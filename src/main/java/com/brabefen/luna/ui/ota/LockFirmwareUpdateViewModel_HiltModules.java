/*
 * Registers LockFirmwareUpdateViewModel with Hilt's view model lookup through two modules keyed by
 * the same class. KeyModule, installed in ActivityRetainedComponent, adds the class to the key set
 * of Hilt view models. BindsModule, installed in ViewModelComponent, puts the view model into the
 * ViewModel map under that key so it can be built on request.
 */
package com.brabefen.luna.ui.ota;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.hilt.codegen.OriginatingElement;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

@OriginatingElement(
    topLevelClass = LockFirmwareUpdateViewModel.class
)
public final class LockFirmwareUpdateViewModel_HiltModules {
  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    @Provides
    @IntoMap
    @LazyClassKey(LockFirmwareUpdateViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // The true value only marks presence; the key set entry is what matters.
      return true;
    }
  }

  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    @Binds
    @IntoMap
    @LazyClassKey(LockFirmwareUpdateViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(LockFirmwareUpdateViewModel vm);
  }
}

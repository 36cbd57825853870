/*
 * Registers LockCalibrationReskinnedViewModel with Hilt's ViewModel lookup through two nested
 * modules.
 */
package com.brabefen.luna.ui.settings.calibration.reskin;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.hilt.codegen.OriginatingElement;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

@OriginatingElement(
    topLevelClass = LockCalibrationReskinnedViewModel.class
)
public final class LockCalibrationReskinnedViewModel_HiltModules {
  /**
   * Binds the view model into the ViewModelComponent's map of ViewModels keyed by class, so the
   * Hilt factory can build it when that class is requested.
   */
  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    @Binds
    @IntoMap
    @LazyClassKey(LockCalibrationReskinnedViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(LockCalibrationReskinnedViewModel vm);
  }

  /**
   * Adds a key-set entry in the ActivityRetainedComponent; provide() always returns true, because
   * the entry's presence, not its value, marks the class as one Hilt can create.
   */
  @Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    @Provides
    @IntoMap
    @LazyClassKey(LockCalibrationReskinnedViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}

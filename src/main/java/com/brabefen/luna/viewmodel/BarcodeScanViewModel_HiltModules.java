/*
 * Registers BarcodeScanViewModel with Hilt's view model map in two parts. KeyModule, installed in
 * the activity-retained component, adds the class to the key set. BindsModule, installed in the
 * view model component, binds the injected instance as a ViewModel under the same class key. Both
 * parts must use the same key so that lookup by class can find the binding.
 */
package com.brabefen.luna.viewmodel;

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
    topLevelClass = BarcodeScanViewModel.class
)
public final class BarcodeScanViewModel_HiltModules {
  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    @Provides
    @IntoMap
    @LazyClassKey(BarcodeScanViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // The true value carries no information. Only the class key added to the key set matters.
      return true;
    }
  }

  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    @Binds
    @IntoMap
    @LazyClassKey(BarcodeScanViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(BarcodeScanViewModel vm);
  }
}

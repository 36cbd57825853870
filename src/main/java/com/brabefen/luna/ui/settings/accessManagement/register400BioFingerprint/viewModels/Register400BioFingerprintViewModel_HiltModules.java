/*
 * Registers Register400BioFingerprintViewModel with Hilt's view model lookup in two parts, both
 * keyed by the view model class. KeyModule declares the class as known, and BindsModule supplies
 * the factory that builds it.
 */
package com.brabefen.luna.ui.settings.accessManagement.register400BioFingerprint.viewModels;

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
    topLevelClass = Register400BioFingerprintViewModel.class
)
@SuppressWarnings("ALL")
public final class Register400BioFingerprintViewModel_HiltModules {
  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    @Provides
    @IntoMap
    @LazyClassKey(Register400BioFingerprintViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }

  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public static abstract class BindsModule {
    @Binds
    @IntoMap
    @LazyClassKey(Register400BioFingerprintViewModel.class)
    @HiltViewModelAssistedMap
    public abstract Object bind(
        Register400BioFingerprintViewModelFactory factory);
  }
}

/*
 * Registers the unregister view model with Hilt's view model lookup in two parts. BindsModule, in
 * the view model component, puts the assisted factory into the assisted-factory map under the view
 * model's class key. KeyModule, in the activity-retained component, adds that same class key to
 * the key set.
 */
package com.brabefen.luna.ui.settings.accessManagement.pandorafingerprint.viewmodel;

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
 * A module for binding
 * {@link com.brabefen.luna.ui.settings.accessManagement.pandorafingerprint.viewmodel.UnregisterPandoraFingerprintViewModel}
 * assisted injections.
 */
@OriginatingElement(
    topLevelClass = UnregisterPandoraFingerprintViewModel.class
)
public final class UnregisterPandoraFingerprintViewModel_HiltModules {
  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    @Binds
    @IntoMap
    @LazyClassKey(UnregisterPandoraFingerprintViewModel.class)
    @HiltViewModelAssistedMap
    public abstract Object bind(UnregisterPandoraFingerprintViewModelFactory factory);
  }

  @Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    @Provides
    @IntoMap
    @LazyClassKey(UnregisterPandoraFingerprintViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}

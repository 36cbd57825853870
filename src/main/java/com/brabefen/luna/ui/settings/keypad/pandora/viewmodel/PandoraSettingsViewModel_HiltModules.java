/*
 * Registers PandoraSettingsViewModel with Hilt's ViewModel lookup in two parts: BindsModule maps
 * the class to the assisted PandoraSettingsViewModelFactory in the ViewModel component, and
 * KeyModule records the class in the key set held by the activity-retained component.
 */
package com.brabefen.luna.ui.settings.keypad.pandora.viewmodel;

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
    topLevelClass = PandoraSettingsViewModel.class
)
public final class PandoraSettingsViewModel_HiltModules {
  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    @Binds
    @IntoMap
    @LazyClassKey(PandoraSettingsViewModel.class)
    @HiltViewModelAssistedMap
    public abstract Object bind(PandoraSettingsViewModelFactory factory);
  }

  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    @Provides
    @IntoMap
    @LazyClassKey(PandoraSettingsViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // The map key is what registers the class; the returned true only marks membership.
      return true;
    }
  }
}

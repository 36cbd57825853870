/*
 * Registers PandoraResetViewModel with Hilt's ViewModel lookup in two parts: BindsModule puts the
 * assisted PandoraResetViewModelFactory into the assisted map under the view model class, and
 * KeyModule adds that same class to the key set in the activity-retained component.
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
    topLevelClass = PandoraResetViewModel.class
)
public final class PandoraResetViewModel_HiltModules {
  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    @Binds
    @IntoMap
    @LazyClassKey(PandoraResetViewModel.class)
    @HiltViewModelAssistedMap
    public abstract Object bind(PandoraResetViewModelFactory factory);
  }

  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    @Provides
    @IntoMap
    @LazyClassKey(PandoraResetViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // Only the map key carries information here; the boolean value just marks that the class is
      // in the set.
      return true;
    }
  }
}

/*
 * Registers ModuleDeterminationViewModel with Hilt's view model lookup in two halves. BindsModule
 * puts the view model's assisted factory into a class-keyed map in the view model component.
 * KeyModule adds the class to the key set in the activity-retained component, so the view model
 * can be recognised before a view model component exists.
 */
package com.brabefen.luna.ui.setup.setupSteps;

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
    topLevelClass = ModuleDeterminationViewModel.class
)
public final class ModuleDeterminationViewModel_HiltModules {
  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    /**
     * The factory is bound as Object into the assisted map rather than as a ViewModel, because
     * creating the view model needs a lock id supplied at request time.
     */
    @Binds
    @IntoMap
    @LazyClassKey(ModuleDeterminationViewModel.class)
    @HiltViewModelAssistedMap
    public abstract Object bind(ModuleDeterminationViewModelFactory factory);
  }

  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    @Provides
    @IntoMap
    @LazyClassKey(ModuleDeterminationViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // Only the presence of the class key carries information; the value is always the constant
      // true.
      return true;
    }
  }
}

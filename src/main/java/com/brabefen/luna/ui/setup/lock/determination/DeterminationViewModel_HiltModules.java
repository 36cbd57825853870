/*
 * Registers DeterminationViewModel with Hilt for assisted creation. BindsModule, in the view model
 * component, puts DeterminationViewModel.Factory into the assisted map under the view model's
 * class key, because this view model is built with a questionnaire id through that factory.
 * KeyModule, in the activity-retained component, adds the same class key to the key set with the
 * value true.
 */
package com.brabefen.luna.ui.setup.lock.determination;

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

@OriginatingElement(topLevelClass = DeterminationViewModel.class)
public final class DeterminationViewModel_HiltModules {
  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    @Binds
    @IntoMap
    @LazyClassKey(DeterminationViewModel.class)
    @HiltViewModelAssistedMap
    public abstract Object bind(DeterminationViewModel.Factory factory);
  }

  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    @Provides
    @IntoMap
    @LazyClassKey(DeterminationViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}

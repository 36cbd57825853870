/*
 * Registers DotViewModel with Hilt's view-model support through two maps keyed lazily by the view
 * model's class. KeyModule, in the activity-retained component, adds the class to the key set that
 * marks it as a Hilt view model. BindsModule, in the view-model component, puts
 * DotViewModelFactory into the assisted map, so the view model is created through that factory
 * with its identifier.
 */
package com.brabefen.luna.dot.onboarding.viewmodel;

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

@OriginatingElement(
    topLevelClass = DotViewModel.class
)
public final class DotViewModel_HiltModules {
  @Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    @Provides
    @IntoMap
    @LazyClassKey(DotViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // Only the map key matters; the true value just marks that the key is present.
      return true;
    }
  }

  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    @Binds
    @IntoMap
    @LazyClassKey(DotViewModel.class)
    @HiltViewModelAssistedMap
    public abstract Object bind(DotViewModelFactory factory);
  }
}

/*
 * Registers WorksWithPartnerViewModel with Hilt's view model lookup through two modules. One maps
 * the class to its assisted factory in the view model component; the other adds the class key to
 * the key set in the activity-retained component.
 */
package com.brabefen.luna.ui.setup.brabeFenAccessV2;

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
    topLevelClass = WorksWithPartnerViewModel.class
)
public final class WorksWithPartnerViewModel_HiltModules {
  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    /**
     * Binds the factory under the lazy class key in the assisted map, so Hilt looks up
     * WorksWithPartnerViewModelFactory there when this view model is requested.
     */
    @Binds
    @IntoMap
    @LazyClassKey(WorksWithPartnerViewModel.class)
    @HiltViewModelAssistedMap
    public abstract Object bind(WorksWithPartnerViewModelFactory factory);
  }

  @Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    @Provides
    @IntoMap
    @LazyClassKey(WorksWithPartnerViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // The value only marks the entry; what counts is that the class key is present in the set.
      return true;
    }
  }
}

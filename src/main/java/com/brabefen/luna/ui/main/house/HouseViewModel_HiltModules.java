/*
 * Registers HouseViewModel with Hilt's ViewModel support in two parts: one module binds the
 * assisted factory, and the other adds the class key to the set of known view models.
 */
package com.brabefen.luna.ui.main.house;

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
    topLevelClass = HouseViewModel.class
)
public final class HouseViewModel_HiltModules {

  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {

    /**
     * Places HouseViewModelFactory in the assisted ViewModel map under the HouseViewModel class
     * key, so inside the ViewModel component this view model is built through that factory.
     */
    @Binds
    @IntoMap
    @LazyClassKey(HouseViewModel.class)
    @HiltViewModelAssistedMap
    public abstract Object bind(HouseViewModelFactory vmf);
  }

  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {

    /**
     * Adds the HouseViewModel class key to the key set in the activity-retained component; the
     * returned true only marks that the entry is present.
     */
    @Provides
    @IntoMap
    @LazyClassKey(HouseViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}

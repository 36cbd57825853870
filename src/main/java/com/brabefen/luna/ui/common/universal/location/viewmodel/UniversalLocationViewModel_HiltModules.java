/*
 * Registers UniversalLocationViewModel with Hilt through its factory rather than through an
 * instance. BindsModule puts UniversalLocationViewModelFactory into the assisted map under the
 * view model's class key. KeyModule adds the same key to the key set. A caller then passes houseId
 * and initialSelectedLocationName to that factory to build the view model.
 */
package com.brabefen.luna.ui.common.universal.location.viewmodel;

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
    topLevelClass = UniversalLocationViewModel.class
)
public final class UniversalLocationViewModel_HiltModules {
  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    @Binds
    @IntoMap
    @LazyClassKey(UniversalLocationViewModel.class)
    @HiltViewModelAssistedMap
    public abstract Object bind(UniversalLocationViewModelFactory factory);
  }

  @Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    @Provides
    @IntoMap
    @LazyClassKey(UniversalLocationViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}

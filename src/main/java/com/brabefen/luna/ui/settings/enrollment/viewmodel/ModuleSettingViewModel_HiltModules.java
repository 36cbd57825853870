/*
 * Registers ModuleSettingViewModel with Hilt's view-model lookup through two map entries, each
 * keyed lazily by that class. BindsModule sits in the view-model component and puts
 * ModuleSettingViewModelFactory into the assisted-factory map, so the model is built through that
 * factory. KeyModule sits in the activity-retained component and adds the class to the key set.
 */
package com.brabefen.luna.ui.settings.enrollment.viewmodel;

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
    topLevelClass = ModuleSettingViewModel.class
)
public final class ModuleSettingViewModel_HiltModules {

  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {

    /**
     * Because the method is abstract, Dagger uses the factory instance itself as the map value. It
     * is typed Object so factories of unrelated types can share one map.
     */
    @Binds
    @IntoMap
    @LazyClassKey(ModuleSettingViewModel.class)
    @HiltViewModelAssistedMap
    public abstract Object bind(ModuleSettingViewModelFactory factory);
  }

  @Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {

    /**
     * The boolean carries no information; what matters is that the class key appears in the set,
     * so this always returns true.
     */
    @Provides
    @IntoMap
    @LazyClassKey(ModuleSettingViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}

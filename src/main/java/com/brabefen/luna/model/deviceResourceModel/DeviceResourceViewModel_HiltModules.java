/*
 * Registers DeviceResourceViewModel with Hilt under a lazy class key in two maps. The view-model
 * component receives the assisted factory, and the activity-retained component receives a key-set
 * entry that marks the class as present. The private constructors keep the holder and module
 * classes from being instantiated.
 */
package com.brabefen.luna.model.deviceResourceModel;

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
    topLevelClass = DeviceResourceViewModel.class
)
public final class DeviceResourceViewModel_HiltModules {
  private DeviceResourceViewModel_HiltModules() {
  }

  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Binds the factory as a plain Object into the assisted map, so the lookup returns a factory
     * that still needs the three string arguments rather than a ready view model.
     */
    @Binds
    @IntoMap
    @LazyClassKey(DeviceResourceViewModel.class)
    @HiltViewModelAssistedMap
    public abstract Object bind(DeviceResourceViewModelFactory factory);
  }

  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * The value true only marks membership in the key set; it is the class key that matters.
     */
    @Provides
    @IntoMap
    @LazyClassKey(DeviceResourceViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}

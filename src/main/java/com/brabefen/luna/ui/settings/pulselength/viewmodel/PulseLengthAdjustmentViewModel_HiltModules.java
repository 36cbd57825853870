/*
 * Registers PulseLengthAdjustmentViewModel with Hilt's view model lookup through two modules.
 * KeyModule, installed in the activity-retained component, adds the class to the key set that
 * marks Hilt view models. BindsModule, installed in the view model component, maps the same class
 * key to the assisted factory instead of the view model itself, because each view model needs a
 * Lock supplied when it is created.
 */
package com.brabefen.luna.ui.settings.pulselength.viewmodel;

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
    topLevelClass = PulseLengthAdjustmentViewModel.class
)
public final class PulseLengthAdjustmentViewModel_HiltModules {
  @Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    @Provides
    @IntoMap
    @LazyClassKey(PulseLengthAdjustmentViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // The boolean is a placeholder value; only the presence of the class key in the key set
      // matters.
      return true;
    }
  }

  @Module
  @InstallIn(ViewModelComponent.class)
  public static abstract class BindsModule {
    /**
     * The map value is the factory, typed as Object, so no view model exists until a caller passes
     * a Lock to create.
     */
    @Binds
    @IntoMap
    @LazyClassKey(PulseLengthAdjustmentViewModel.class)
    @HiltViewModelAssistedMap
    public abstract Object bind(PulseLengthAdjustmentViewModelFactory factory);
  }
}

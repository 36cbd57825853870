/*
 * Registers DebugViewModel with Hilt's view-model map in two parts under the same lazy class key.
 * KeyModule, in the activity-retained component, adds the class to the key set of Hilt view
 * models. BindsModule, in the view-model component, maps that key to the actual instance.
 */
package com.brabefen.luna.ui.settings.debug;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.hilt.codegen.OriginatingElement;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

@OriginatingElement(
    topLevelClass = DebugViewModel.class
)
public final class DebugViewModel_HiltModules {
  @Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    @Provides
    @IntoMap
    @LazyClassKey(DebugViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // The map entry marks DebugViewModel as present in the key set; the constant true carries no
      // other data.
      return true;
    }
  }

  @Module
  @InstallIn(ViewModelComponent.class)
  public static abstract class BindsModule {
    @Binds
    @IntoMap
    @LazyClassKey(DebugViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(DebugViewModel vm);
  }
}

/*
 * Registers EditWindowGroupViewModel with Hilt's view model lookup in two parts: KeyModule puts
 * true under the view model's class key in the key set of the activity-retained component, and
 * BindsModule puts the assisted EditWindowGroupViewModelFactory under the same class key in the
 * view model component. Both modules must name the same class for the two entries to match.
 */
package com.brabefen.luna.windowactuators.group.viewmodel;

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
    topLevelClass = EditWindowGroupViewModel.class
)
public final class EditWindowGroupViewModel_HiltModules {
  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    @Provides
    @IntoMap
    @LazyClassKey(EditWindowGroupViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }

  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    @Binds
    @IntoMap
    @LazyClassKey(EditWindowGroupViewModel.class)
    @HiltViewModelAssistedMap
    public abstract Object bind(EditWindowGroupViewModelFactory factory);
  }
}

/*
 * Registers AutoUnlockTypeSelectionViewModel with Hilt's view model lookup through two map
 * bindings keyed lazily by the view model class.
 */
package com.brabefen.luna.ui.settings.autoUnlockTypeSelection;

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
    topLevelClass = AutoUnlockTypeSelectionViewModel.class
)
public final class AutoUnlockTypeSelectionViewModel_HiltModules {
  /**
   * In the view model component, maps the class key to the assisted factory rather than a view
   * model, because the lock id arrives only at creation time.
   */
  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public static abstract class BindsModule {
    @Binds
    @IntoMap
    @LazyClassKey(AutoUnlockTypeSelectionViewModel.class)
    @HiltViewModelAssistedMap
    public abstract Object bind(AutoUnlockTypeSelectionViewModelFactory factory);
  }

  /**
   * In the activity-retained component, adds the class key to the key set; the value true merely
   * marks the key as present.
   */
  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    @Provides
    @IntoMap
    @LazyClassKey(AutoUnlockTypeSelectionViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}

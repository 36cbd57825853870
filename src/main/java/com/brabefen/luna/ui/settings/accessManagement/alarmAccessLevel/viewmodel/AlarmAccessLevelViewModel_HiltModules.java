/*
 * Registers a view model with Hilt in two parts: an entry in the activity-retained component's key
 * set marking the class as a Hilt view model, and a binding in the view model component that maps
 * the same class key to its factory.
 */
package com.brabefen.luna.ui.settings.accessManagement.alarmAccessLevel.viewmodel;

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
    topLevelClass = AlarmAccessLevelViewModel.class
)
public final class AlarmAccessLevelViewModel_HiltModules {
  /**
   * Private, so the class only groups the two nested modules and is never instantiated.
   */
  private AlarmAccessLevelViewModel_HiltModules() {
  }

  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Binds the factory rather than a view model, into the assisted map under the class key.
     */
    @Binds
    @IntoMap
    @LazyClassKey(AlarmAccessLevelViewModel.class)
    @HiltViewModelAssistedMap
    public abstract Object bind(AlarmAccessLevelViewModelFactory factory);
  }

  @Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(AlarmAccessLevelViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}

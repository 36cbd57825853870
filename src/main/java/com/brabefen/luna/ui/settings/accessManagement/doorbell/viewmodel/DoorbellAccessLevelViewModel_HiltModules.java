/*
 * Registers DoorbellAccessLevelViewModel with Hilt through two modules keyed by the same lazy
 * class key. BindsModule, in the view model component, puts a factory for the view model into the
 * assisted view model map. KeyModule, in the activity-retained component, adds the class to the
 * key set with the value true.
 */
package com.brabefen.luna.ui.settings.accessManagement.doorbell.viewmodel;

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
    topLevelClass = DoorbellAccessLevelViewModel.class
)
public final class DoorbellAccessLevelViewModel_HiltModules {
  private DoorbellAccessLevelViewModel_HiltModules() {
  }

  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * The factory is bound here, not the view model, so the view model is created through
     * DoorbellAccessLevelViewModelFactory with arguments supplied by the caller.
     */
    @Binds
    @IntoMap
    @LazyClassKey(DoorbellAccessLevelViewModel.class)
    @HiltViewModelAssistedMap
    public abstract Object bind(DoorbellAccessLevelViewModelFactory factory);
  }

  @Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(DoorbellAccessLevelViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}

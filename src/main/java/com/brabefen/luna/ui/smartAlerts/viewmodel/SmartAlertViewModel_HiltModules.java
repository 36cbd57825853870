/*
 * Registers SmartAlertViewModel with Hilt's view model lookup: BindsModule provides the instance,
 * and KeyModule declares that its class key exists.
 */
package com.brabefen.luna.ui.smartAlerts.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.hilt.codegen.OriginatingElement;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

@OriginatingElement(
    topLevelClass = SmartAlertViewModel.class
)
public final class SmartAlertViewModel_HiltModules {
  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    /**
     * Binds the injected view model as a ViewModel in the map keyed by its class, scoped to the
     * view-model component.
     */
    @Binds
    @IntoMap
    @HiltViewModelMap
    @LazyClassKey(SmartAlertViewModel.class)
    public abstract ViewModel binds(SmartAlertViewModel vm);
  }

  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    /**
     * Adds the class to the key set in the activity-retained component; the value true only marks
     * presence.
     */
    @Provides
    @IntoMap
    @LazyClassKey(SmartAlertViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}

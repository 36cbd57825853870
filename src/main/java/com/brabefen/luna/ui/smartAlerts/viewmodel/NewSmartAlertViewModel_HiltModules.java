/*
 * Registers NewSmartAlertViewModel with Hilt's view model lookup through two modules: one binds
 * the instance, the other advertises its class key.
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
    topLevelClass = NewSmartAlertViewModel.class
)
public final class NewSmartAlertViewModel_HiltModules {
  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    /**
     * Puts the view model, typed as ViewModel, into the view-model map under its class key, inside
     * the view-model component.
     */
    @Binds
    @IntoMap
    @HiltViewModelMap
    @LazyClassKey(NewSmartAlertViewModel.class)
    public abstract ViewModel binds(NewSmartAlertViewModel vm);
  }

  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    /**
     * Adds the class to the key set in the activity-retained component; the true value only marks
     * the entry.
     */
    @Provides
    @IntoMap
    @LazyClassKey(NewSmartAlertViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}

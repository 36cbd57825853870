/*
 * Registers RegistrationOnFinishViewModel with Hilt's view model support through two modules keyed
 * by its class. KeyModule, installed in the activity-retained component, contributes a true entry
 * to the key set that marks the class as an injectable view model. BindsModule, installed in the
 * view model component, maps that class key to the concrete instance typed as ViewModel so it can
 * be created by class lookup.
 */
package com.brabefen.luna.ui.settings.accessManagement.multicredential.viewmodel;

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
    topLevelClass = RegistrationOnFinishViewModel.class
)
public final class RegistrationOnFinishViewModel_HiltModules {
  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    @Provides
    @IntoMap
    @LazyClassKey(RegistrationOnFinishViewModel.class)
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
    @LazyClassKey(RegistrationOnFinishViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(RegistrationOnFinishViewModel vm);
  }
}

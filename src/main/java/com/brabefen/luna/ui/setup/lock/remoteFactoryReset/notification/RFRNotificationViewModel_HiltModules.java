/*
 * Registers RFRNotificationViewModel with Hilt's view model lookup in two halves that must stay
 * paired under the same class key. KeyModule adds the class to the key set held in the
 * activity-retained component, and BindsModule maps that same key to the concrete view model
 * inside the view model component, where it is actually built.
 */
package com.brabefen.luna.ui.setup.lock.remoteFactoryReset.notification;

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
    topLevelClass = RFRNotificationViewModel.class
)
public final class RFRNotificationViewModel_HiltModules {
  @Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    @Provides
    @IntoMap
    @LazyClassKey(RFRNotificationViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }

  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    @Binds
    @IntoMap
    @LazyClassKey(RFRNotificationViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(RFRNotificationViewModel viewModel);
  }
}

/*
 * Registers GuestListV2ViewModel with Hilt's view-model lookup in two parts. BindsModule,
 * installed in the view-model component, maps the class key to GuestListV2ViewModelFactory, so the
 * view model is built through that assisted factory with a house id. KeyModule, installed in the
 * activity-retained component, adds the class to the key set of known view models.
 */
package com.brabefen.luna.ui.settings.accessManagement.guestlist.viewmodel;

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
    topLevelClass = GuestListV2ViewModel.class
)
public final class GuestListV2ViewModel_HiltModules {
  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    @Binds
    @IntoMap
    @LazyClassKey(GuestListV2ViewModel.class)
    @HiltViewModelAssistedMap
    public abstract Object bind(GuestListV2ViewModelFactory factory);
  }

  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    @Provides
    @IntoMap
    @LazyClassKey(GuestListV2ViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // Only the presence of this key in the set is used; the boolean is a constant.
      return true;
    }
  }
}

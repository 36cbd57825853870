/*
 * Registers RegisterLockViewModel with Hilt's view model support through two modules. KeyModule,
 * in the activity-retained component, adds the class to Hilt's set of known view model keys.
 * BindsModule, in the view-model component, maps the same class key to the RegisterLockViewModel
 * binding so it can be looked up and built.
 */
package com.brabefen.luna.ui.setup.lock.register.viewModel;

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
    topLevelClass = RegisterLockViewModel.class
)
public final class RegisterLockViewModel_HiltModules {

  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    @Provides
    @IntoMap
    @LazyClassKey(
        RegisterLockViewModel.class
    )
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // Only the map key carries meaning here, so the value simply marks the class as present.
      return true;
    }
  }

  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public static abstract class BindsModule {

    @Binds
    @IntoMap
    @LazyClassKey(
        RegisterLockViewModel.class
    )
    @HiltViewModelMap
    public abstract ViewModel binds(RegisterLockViewModel viewModel);
  }
}

/*
 * Registers EmptyHousesViewModel with Hilt's view model maps through two modules. KeyModule marks
 * the class as a known key in the activity-retained component. BindsModule maps the same class key
 * to the assisted EmptyHouseViewModelFactory in the view model component.
 */
package com.brabefen.luna.ui.main.keychain.emptyhouse;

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
    topLevelClass = EmptyHousesViewModel.class
)
public final class EmptyHousesViewModel_HiltModules {
  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    @Provides
    @IntoMap
    @LazyClassKey(EmptyHousesViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // The value is a constant; what counts is that the class key is present in the key set.
      return true;
    }
  }

  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    @Binds
    @IntoMap
    @LazyClassKey(EmptyHousesViewModel.class)
    @HiltViewModelAssistedMap
    public abstract Object bind(EmptyHouseViewModelFactory viewModelFactory);
  }
}

/*
 * Registers KeypadSetupViewModel with Hilt's view model lookup. KeyModule, in the
 * activity-retained component, marks the class as a Hilt view model in the key set. BindsModule,
 * in the view model component, maps the same class key to KeypadSetupViewModelFactory in the
 * assisted map. As a result, the view model is built through that factory with a
 * KeypadSetupDataProvider.
 */
package com.brabefen.luna.keypads.setupFlows;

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
    topLevelClass = KeypadSetupViewModel.class
)
public final class KeypadSetupViewModel_HiltModules {
  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    @Provides
    @IntoMap
    @LazyClassKey(KeypadSetupViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // The class key carries the registration; the value returned is the constant true.
      return true;
    }
  }

  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    @Binds
    @IntoMap
    @LazyClassKey(KeypadSetupViewModel.class)
    @HiltViewModelAssistedMap
    public abstract Object bind(KeypadSetupViewModelFactory factory);
  }
}

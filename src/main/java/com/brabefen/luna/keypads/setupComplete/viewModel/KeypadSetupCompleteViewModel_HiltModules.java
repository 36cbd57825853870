/*
 * Registers KeypadSetupCompleteViewModel with Hilt's view model lookup in two parts. KeyModule, in
 * the activity-retained component, adds the class to the key set of Hilt view models. BindsModule,
 * in the view model component, puts KeypadSetupCompleteViewModelFactory into the assisted map
 * under the same class key. As a result, the view model is created through that factory, which
 * takes a lock id.
 */
package com.brabefen.luna.keypads.setupComplete.viewModel;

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
    topLevelClass = KeypadSetupCompleteViewModel.class
)
public final class KeypadSetupCompleteViewModel_HiltModules {
  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    @Provides
    @IntoMap
    @LazyClassKey(KeypadSetupCompleteViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // The registration is carried by the class key; the value itself is the constant true.
      return true;
    }
  }

  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    @Binds
    @IntoMap
    @LazyClassKey(KeypadSetupCompleteViewModel.class)
    @HiltViewModelAssistedMap
    public abstract Object bind(KeypadSetupCompleteViewModelFactory factory);
  }
}

/*
 * Registers KeypadUpdatingViewModel with Hilt. A key module in the activity-retained component
 * adds the class to the set of view model keys. A binds module in the view-model component maps
 * the same lazy class key to the assisted KeypadUpdatingViewModelFactory. A mismatch between the
 * two keys would stop the factory from being found.
 */
package com.brabefen.luna.keypads.keypadUpdate.viewModel;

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
    topLevelClass = KeypadUpdatingViewModel.class
)
public final class KeypadUpdatingViewModel_HiltModules {
  @Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    @Provides
    @IntoMap
    @LazyClassKey(KeypadUpdatingViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // The value true only signals that the key is present.
      return true;
    }
  }

  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    @Binds
    @IntoMap
    @LazyClassKey(KeypadUpdatingViewModel.class)
    @HiltViewModelAssistedMap
    public abstract Object bind(KeypadUpdatingViewModelFactory factory);
  }
}

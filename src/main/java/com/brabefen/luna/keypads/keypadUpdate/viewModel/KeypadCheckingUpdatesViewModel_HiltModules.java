/*
 * Registers KeypadCheckingUpdatesViewModel with Hilt. A key module in the activity-retained
 * component adds the class to the set of known view model keys. A binds module in the view-model
 * component maps the same lazy class key to the assisted KeypadCheckingUpdatesViewModelFactory.
 * Both parts must use the same class key for the lookup to succeed.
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
    topLevelClass = KeypadCheckingUpdatesViewModel.class
)
public final class KeypadCheckingUpdatesViewModel_HiltModules {
  @Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    @Provides
    @IntoMap
    @LazyClassKey(KeypadCheckingUpdatesViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // The constant true only marks membership; the class key is what carries meaning.
      return true;
    }
  }

  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    @Binds
    @IntoMap
    @LazyClassKey(KeypadCheckingUpdatesViewModel.class)
    @HiltViewModelAssistedMap
    public abstract Object bind(KeypadCheckingUpdatesViewModelFactory factory);
  }
}

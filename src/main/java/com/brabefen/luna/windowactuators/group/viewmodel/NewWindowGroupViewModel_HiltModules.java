/*
 * Registers NewWindowGroupViewModel with Hilt's view model lookup in two parts: KeyModule puts
 * true under the view model's class key in the key set of the activity-retained component, and
 * BindsModule puts the assisted NewWindowGroupViewModelFactory under that same class key in the
 * view model component. The two class keys must agree for the entries to be matched.
 */
package com.brabefen.luna.windowactuators.group.viewmodel;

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
    topLevelClass = NewWindowGroupViewModel.class
)
public final class NewWindowGroupViewModel_HiltModules {
  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    @Provides
    @IntoMap
    @LazyClassKey(NewWindowGroupViewModel.class)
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
    @LazyClassKey(NewWindowGroupViewModel.class)
    @HiltViewModelAssistedMap
    public abstract Object bind(NewWindowGroupViewModelFactory factory);
  }
}

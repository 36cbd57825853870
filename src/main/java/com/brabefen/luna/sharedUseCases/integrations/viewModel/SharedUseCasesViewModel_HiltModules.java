/*
 * Registers SharedUseCasesViewModel with Hilt's view-model lookup through two modules installed in
 * different components. KeyModule adds the class as a key in the activity-retained component, and
 * its boolean value only marks membership. BindsModule maps the same class key to the concrete
 * instance, exposed as ViewModel, inside the view-model component.
 */
package com.brabefen.luna.sharedUseCases.integrations.viewModel;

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
    topLevelClass = SharedUseCasesViewModel.class
)
public final class SharedUseCasesViewModel_HiltModules {
  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    @Provides
    @IntoMap
    @LazyClassKey(SharedUseCasesViewModel.class)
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
    @LazyClassKey(SharedUseCasesViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(SharedUseCasesViewModel vm);
  }
}

/*
 * Registers EnrollmentBaseViewModel with Hilt's view model lookup in two parts. BindsModule, in
 * the view model component, binds the assisted factory into a map keyed by the view model class.
 * KeyModule, in the activity-retained component, adds that class to the key set with a true
 * marker.
 */
package com.brabefen.luna.ui.settings.enrollment.viewmodel;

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
    topLevelClass = EnrollmentBaseViewModel.class
)
public final class EnrollmentBaseViewModel_HiltModules {
  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    @Binds
    @IntoMap
    @HiltViewModelAssistedMap
    @LazyClassKey(
        EnrollmentBaseViewModel.class
    )
    public abstract Object bind(EnrollmentBaseViewModelFactory factory);
  }

  @Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    @Provides
    @IntoMap
    @HiltViewModelMap.KeySet
    @LazyClassKey(
        EnrollmentBaseViewModel.class
    )
    public static boolean provide() {
      // The value true only marks the class's presence in the key set.
      return true;
    }
  }
}

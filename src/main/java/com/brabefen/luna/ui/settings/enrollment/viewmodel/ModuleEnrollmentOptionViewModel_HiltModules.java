/*
 * Registers ModuleEnrollmentOptionViewModel for Hilt's view model lookup with two entries under
 * the same lazy class key. The view-model-scoped map holds the assisted factory, and the
 * activity-retained key set holds a marker showing the class is present.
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
    topLevelClass = ModuleEnrollmentOptionViewModel.class
)
public final class ModuleEnrollmentOptionViewModel_HiltModules {
  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    /**
     * Binding the factory lets the ModuleEnrollmentOption state be supplied when the view model is
     * created rather than injected.
     */
    @Binds
    @IntoMap
    @LazyClassKey(ModuleEnrollmentOptionViewModel.class)
    @HiltViewModelAssistedMap
    public abstract Object bind(ModuleEnrollmentOptionViewModelFactory factory);
  }

  @Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    /**
     * The true value is only a placeholder; membership of the class key is what counts.
     */
    @Provides
    @IntoMap
    @LazyClassKey(ModuleEnrollmentOptionViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}

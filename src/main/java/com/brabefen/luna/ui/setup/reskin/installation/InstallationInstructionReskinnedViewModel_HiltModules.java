/*
 * Registers InstallationInstructionReskinnedViewModel in Hilt's ViewModel maps through two
 * modules. BindsModule, in the ViewModel component, maps the class to its assisted factory.
 * KeyModule, in the activity-retained component, adds the class to the key set that lists which
 * ViewModels Hilt can create.
 */
package com.brabefen.luna.ui.setup.reskin.installation;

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
    topLevelClass = InstallationInstructionReskinnedViewModel.class
)
public final class InstallationInstructionReskinnedViewModel_HiltModules {
  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    @Binds
    @IntoMap
    @LazyClassKey(InstallationInstructionReskinnedViewModel.class)
    @HiltViewModelAssistedMap
    public abstract Object bind(
        InstallationInstructionReskinnedViewModelFactory factory);
  }

  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    @Provides
    @IntoMap
    @LazyClassKey(InstallationInstructionReskinnedViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}

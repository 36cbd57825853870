/*
 * Registers PartnerIntegrationSetupStepViewModel with Hilt's ViewModel support. KeyModule adds its
 * class key to the key set in the activity-retained component. BindsModule maps the same key to
 * the assisted factory in the view model component.
 */
package com.brabefen.luna.ui.setup.partner;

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
    topLevelClass = PartnerIntegrationSetupStepViewModel.class
)
public final class PartnerIntegrationSetupStepViewModel_HiltModules {
  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    /**
     * The boolean value only marks the key as present. The class key is what registers the view
     * model.
     */
    @LazyClassKey(PartnerIntegrationSetupStepViewModel.class)
    @IntoMap
    @Provides
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }

  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    /**
     * Binds under the assisted map rather than the plain view model map, because the view model
     * needs partnerId and input at creation time.
     */
    @Binds
    @IntoMap
    @HiltViewModelAssistedMap
    @LazyClassKey(PartnerIntegrationSetupStepViewModel.class)
    public abstract Object bind(PartnerIntegrationSetupStepViewModelFactory f);
  }
}

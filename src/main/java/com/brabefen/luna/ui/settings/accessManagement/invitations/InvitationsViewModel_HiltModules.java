/*
 * Registers InvitationsViewModel with Hilt through two modules keyed by the same lazy class key.
 * BindsModule, in the view model component, puts the view model itself into the view model map.
 * KeyModule, in the activity-retained component, adds the class to the key set with the value
 * true.
 */
package com.brabefen.luna.ui.settings.accessManagement.invitations;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.hilt.codegen.OriginatingElement;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

@OriginatingElement(
    topLevelClass = InvitationsViewModel.class
)
public final class InvitationsViewModel_HiltModules {
  private InvitationsViewModel_HiltModules() {
  }

  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * The view model is bound directly, with no factory, so it is built from injected dependencies
     * alone.
     */
    @Binds
    @IntoMap
    @LazyClassKey(InvitationsViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(InvitationsViewModel vm);
  }

  @Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(InvitationsViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}

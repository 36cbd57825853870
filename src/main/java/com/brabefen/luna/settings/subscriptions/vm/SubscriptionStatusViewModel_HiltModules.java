/*
 * Registers SubscriptionStatusViewModel for Hilt's view-model lookup: BindsModule, in the
 * view-model component, adds it to the ViewModel map under its class key, and KeyModule, in the
 * activity-retained component, adds that key to the key set with value true.
 */
package com.brabefen.luna.settings.subscriptions.vm;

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
    topLevelClass = SubscriptionStatusViewModel.class
)
public final class SubscriptionStatusViewModel_HiltModules {
  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    /**
     * Maps the class key straight to the injected view model without a method body.
     */
    @Binds
    @IntoMap
    @LazyClassKey(SubscriptionStatusViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(SubscriptionStatusViewModel vm);
  }

  @Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    @Provides
    @IntoMap
    @LazyClassKey(SubscriptionStatusViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}

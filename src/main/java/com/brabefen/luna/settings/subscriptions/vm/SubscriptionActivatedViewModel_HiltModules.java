/*
 * Registers SubscriptionActivatedViewModel with Hilt's view-model lookup in two halves:
 * BindsModule, in the view-model component, places it in the ViewModel map under its class key,
 * and KeyModule, in the activity-retained component, adds that class key to the key set.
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
    topLevelClass = SubscriptionActivatedViewModel.class
)
public final class SubscriptionActivatedViewModel_HiltModules {
  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    /**
     * Abstract with no body: Dagger supplies the injected view model itself as the map value.
     */
    @Binds
    @IntoMap
    @LazyClassKey(SubscriptionActivatedViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(SubscriptionActivatedViewModel vm);
  }

  @Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    @Provides
    @IntoMap
    @LazyClassKey(SubscriptionActivatedViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}

/*
 * Registers PaymentCheckoutScreenViewModel for Hilt's view-model lookup: BindsModule, in the
 * view-model component, contributes it to a map of ViewModel keyed by its class, and KeyModule, in
 * the activity-retained component, contributes the same key to the key set so the type is
 * recognized as injectable.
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
    topLevelClass = PaymentCheckoutScreenViewModel.class
)
public final class PaymentCheckoutScreenViewModel_HiltModules {
  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    @Binds
    @IntoMap
    @LazyClassKey(PaymentCheckoutScreenViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(PaymentCheckoutScreenViewModel vm);
  }

  @Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    @Provides
    @IntoMap
    @LazyClassKey(PaymentCheckoutScreenViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // The constant is a marker; lookup depends on the key.
      return true;
    }
  }
}

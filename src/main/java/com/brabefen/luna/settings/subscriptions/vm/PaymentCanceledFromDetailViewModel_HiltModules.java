/*
 * Makes PaymentCanceledFromDetailViewModel available to Hilt's view-model lookup: BindsModule, in
 * the view-model component, maps the class key to the view model as a ViewModel, and KeyModule, in
 * the activity-retained component, puts the same class key into the key set with value true.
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
    topLevelClass = PaymentCanceledFromDetailViewModel.class
)
public final class PaymentCanceledFromDetailViewModel_HiltModules {
  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    /**
     * A binding with no body: Dagger uses the view model's own injection as the map value.
     */
    @Binds
    @IntoMap
    @LazyClassKey(PaymentCanceledFromDetailViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(PaymentCanceledFromDetailViewModel vm);
  }

  @Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    @Provides
    @IntoMap
    @LazyClassKey(PaymentCanceledFromDetailViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}

/*
 * Registers CloudVideoActivityViewModel with Hilt's view-model lookup in two parts: BindsModule,
 * installed in the view-model component, puts the instance into a map of ViewModel keyed by class,
 * and KeyModule, installed in the activity-retained component, adds the same class key to a key
 * set.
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
    topLevelClass = CloudVideoActivityViewModel.class
)
public final class CloudVideoActivityViewModel_HiltModules {
  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    @Binds
    @IntoMap
    @LazyClassKey(CloudVideoActivityViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(CloudVideoActivityViewModel vm);
  }

  @Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    @Provides
    @IntoMap
    @LazyClassKey(CloudVideoActivityViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // Only the key's presence matters; the value is a marker.
      return true;
    }
  }
}

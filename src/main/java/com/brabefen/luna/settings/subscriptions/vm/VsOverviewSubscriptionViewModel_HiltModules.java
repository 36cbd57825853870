/*
 * Registers VsOverviewSubscriptionViewModel with Hilt's view model lookup in two halves.
 * BindsModule, installed in the view model component, puts the view model into the map under its
 * class key. KeyModule, installed in the activity-retained component, adds the same class key with
 * the value true to the key set. The key set tells whether a requested class is served by Hilt,
 * and the map supplies the instance.
 */
package com.brabefen.luna.settings.subscriptions.vm;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.hilt.codegen.OriginatingElement;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

@OriginatingElement(
    topLevelClass = VsOverviewSubscriptionViewModel.class
)
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class VsOverviewSubscriptionViewModel_HiltModules {
  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  @SuppressWarnings({
      "unchecked",
      "rawtypes",
      "KotlinInternal",
      "KotlinInternalInJava"
  })
  public abstract static class BindsModule {
    @Binds
    @IntoMap
    @LazyClassKey(VsOverviewSubscriptionViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(VsOverviewSubscriptionViewModel vm);
  }

  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  @SuppressWarnings({
      "unchecked",
      "rawtypes",
      "KotlinInternal",
      "KotlinInternalInJava"
  })
  public static final class KeyModule {
    @Provides
    @IntoMap
    @LazyClassKey(VsOverviewSubscriptionViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // The value only marks presence; the class key carries the information.
      return true;
    }
  }
}

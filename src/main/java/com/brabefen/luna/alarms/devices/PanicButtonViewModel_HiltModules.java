/*
 * Registers the panic-button view model with Hilt's view-model lookup in two halves. A key module
 * in the activity-retained component marks the class as a known Hilt view model. A binds module in
 * the view-model component maps that same class key to the actual instance. The lazy class key in
 * both halves must match, or the lookup finds a key with no instance, or an instance with no key.
 */
package com.brabefen.luna.alarms.devices;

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
    topLevelClass = PanicButtonViewModel.class
)
public final class PanicButtonViewModel_HiltModules {
  /**
   * Contributes only a key-set entry. The boolean value is a placeholder, and only the presence of
   * the class key matters.
   */
  @Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    @Provides
    @IntoMap
    @LazyClassKey(PanicButtonViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }

  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    @Binds
    @IntoMap
    @LazyClassKey(PanicButtonViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(PanicButtonViewModel vm);
  }
}

/*
 * Registers LockUpdateViewModel with Hilt's view model lookup in two parts. KeyModule adds the
 * class key to a key set in the activity-retained component. BindsModule maps the same class key
 * to a LockUpdateViewModelFactory in the view model component. That is an assisted entry: it holds
 * a factory object rather than a ready instance, which fits the Lock argument that the view model
 * needs when it is created.
 */
package com.brabefen.luna.ui.setup.lock;

import dagger.Binds;
import dagger.Module;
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
    topLevelClass = LockUpdateViewModel.class
)
public final class LockUpdateViewModel_HiltModules {
  @Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    @Provides
    @IntoMap
    @LazyClassKey(LockUpdateViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // The value only marks membership; the entry's class key is what identifies the view model.
      return true;
    }
  }

  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    @Binds
    @IntoMap
    @LazyClassKey(LockUpdateViewModel.class)
    @HiltViewModelAssistedMap
    public abstract Object bind(LockUpdateViewModelFactory factory);
  }
}

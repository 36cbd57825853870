/*
 * Registers VerifySerialNumberViewModel with Hilt. BindsModule maps the view model class to its
 * assisted factory, and KeyModule adds the class to Hilt's view model key set.
 */
package com.brabefen.luna.ui.setup.lock.remoteFactoryReset.viewModel;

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
    topLevelClass = VerifySerialNumberViewModel.class
)
public final class VerifySerialNumberViewModel_HiltModules {
  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    /**
     * Binds the factory because the view model needs a RemoteFactoryResetStates value that is only
     * available at creation time.
     */
    @Binds
    @IntoMap
    @LazyClassKey(VerifySerialNumberViewModel.class)
    @HiltViewModelAssistedMap
    public abstract Object bind(
        VerifySerialNumberViewModelFactory factory);
  }

  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    /**
     * Only the presence of this class key in the key set matters. The true value carries no other
     * meaning.
     */
    @Provides
    @IntoMap
    @LazyClassKey(VerifySerialNumberViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}

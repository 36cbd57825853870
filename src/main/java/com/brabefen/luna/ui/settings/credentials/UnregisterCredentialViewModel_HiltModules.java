/*
 * Registers UnregisterCredentialViewModel in Hilt's view-model maps through two Dagger modules.
 * One module, installed in the ViewModelComponent, binds the model's factory into the assisted map
 * under the model's class key. The other, installed in the ActivityRetainedComponent, adds that
 * same class key to the key set.
 */
package com.brabefen.luna.ui.settings.credentials;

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
    topLevelClass = UnregisterCredentialViewModel.class
)
public final class UnregisterCredentialViewModel_HiltModules {
  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    /**
     * The factory is bound rather than the model, so Hilt creates the model through
     * UnregisterCredentialViewModelFactory.
     */
    @Binds
    @IntoMap
    @LazyClassKey(UnregisterCredentialViewModel.class)
    @HiltViewModelAssistedMap
    public abstract Object bind(UnregisterCredentialViewModelFactory factory);
  }

  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    @Provides
    @IntoMap
    @LazyClassKey(UnregisterCredentialViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // The boolean carries no data; only the presence of the class key in the set matters.
      return true;
    }
  }
}

/*
 * Registers LockFactoryResetViewModel with Hilt's ViewModel support in two halves. One half binds
 * its assisted factory into the assisted map of the ViewModel component. The other adds a key-set
 * entry in the activity-retained component that marks the class as a Hilt ViewModel.
 */
package com.brabefen.luna.ui.settings.reset;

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

@OriginatingElement(topLevelClass = LockFactoryResetViewModel.class)
public final class LockFactoryResetViewModel_HiltModules {

    @dagger.Module
    @InstallIn({ViewModelComponent.class})
    public static abstract class BindsModule {
        // Binds the interface instance as Object into the map keyed lazily by the ViewModel class,
        // so Hilt can find the factory by class when the ViewModel is requested.
        @Binds
        @IntoMap
        @LazyClassKey(LockFactoryResetViewModel.class)
        @HiltViewModelAssistedMap
        public abstract Object bind(LockFactoryResetViewModelFactory lockFactoryResetViewModelFactory);
    }

    @dagger.Module
    @InstallIn({ActivityRetainedComponent.class})
    public static final class KeyModule {
        @Provides
        @IntoMap
        @LazyClassKey(LockFactoryResetViewModel.class)
        @HiltViewModelMap.KeySet
        public static boolean provide() {
            // Only the presence of the key matters here; the value is always true.
            return true;
        }
    }
}

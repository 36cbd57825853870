/*
 * Dagger Factory that supplies the Boolean for the KeyModule key-set entry by delegating to
 * KeyModule.provide().
 */
package com.brabefen.luna.ui.settings.reset;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata({"dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet"})
@DaggerGenerated
public final class LockFactoryResetViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {

    // Holds the single shared instance; the factory has no state, so create() always returns this
    // same object.
    public static final class InstanceHolder {
        public static final LockFactoryResetViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new LockFactoryResetViewModel_HiltModules_KeyModule_ProvideFactory();

        public static LockFactoryResetViewModel_HiltModules_KeyModule_ProvideFactory getInstance() {
            return INSTANCE;
        }
    }

    public static LockFactoryResetViewModel_HiltModules_KeyModule_ProvideFactory create() {
        return InstanceHolder.getInstance();
    }

    public static boolean provide() {
        return LockFactoryResetViewModel_HiltModules.KeyModule.provide();
    }

    @Override
    public Boolean get() {
        // Boxes the primitive; Boolean.valueOf returns the cached TRUE or FALSE object rather than
        // a new one.
        return Boolean.valueOf(provide());
    }
}

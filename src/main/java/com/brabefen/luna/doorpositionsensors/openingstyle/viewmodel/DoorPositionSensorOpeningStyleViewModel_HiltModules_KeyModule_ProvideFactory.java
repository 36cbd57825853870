/*
 * Exposes KeyModule.provide as a Factory<Boolean> with no state, so get always yields true by
 * delegating to that static method. create never allocates. It returns the single INSTANCE held in
 * the nested ViewModelKeys class, which the JVM initialises on first access to its static members.
 */
package com.brabefen.luna.doorpositionsensors.openingstyle.viewmodel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
@ScopeMetadata
public final class DoorPositionSensorOpeningStyleViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
    @Override
    public Boolean get() {
        return provide();
    }

    public static DoorPositionSensorOpeningStyleViewModel_HiltModules_KeyModule_ProvideFactory create() {
        return ViewModelKeys.instance();
    }

    public static boolean provide() {
        return DoorPositionSensorOpeningStyleViewModel_HiltModules.KeyModule.provide();
    }

    public static final class ViewModelKeys {
        /**
         * The factory holds no fields, so one object serves every caller.
         */
        public static final DoorPositionSensorOpeningStyleViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new DoorPositionSensorOpeningStyleViewModel_HiltModules_KeyModule_ProvideFactory();

        public static DoorPositionSensorOpeningStyleViewModel_HiltModules_KeyModule_ProvideFactory instance() {
            return INSTANCE;
        }
    }
}

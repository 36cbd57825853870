/*
 * Wraps KeyModule.provide in a Factory<Boolean>, so get always returns true by calling that static
 * method. create hands out the one shared INSTANCE from the nested ViewModelKeys holder instead of
 * allocating. The JVM initialises that holder class the first time one of its static members is
 * accessed.
 */
package com.brabefen.luna.doorpositionsensors.ota.viewmodel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
@ScopeMetadata
public final class DoorPositionSensorFirmwareUpdateCheckViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
    @Override
    public Boolean get() {
        return provide();
    }

    public static DoorPositionSensorFirmwareUpdateCheckViewModel_HiltModules_KeyModule_ProvideFactory create() {
        return ViewModelKeys.instance();
    }

    public static boolean provide() {
        return DoorPositionSensorFirmwareUpdateCheckViewModel_HiltModules.KeyModule.provide();
    }

    public static final class ViewModelKeys {
        /**
         * The factory carries no state, so this single object can stand in for every caller.
         */
        public static final DoorPositionSensorFirmwareUpdateCheckViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new DoorPositionSensorFirmwareUpdateCheckViewModel_HiltModules_KeyModule_ProvideFactory();

        public static DoorPositionSensorFirmwareUpdateCheckViewModel_HiltModules_KeyModule_ProvideFactory instance() {
            return INSTANCE;
        }
    }
}

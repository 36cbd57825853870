/*
 * Declares the member-injection entry point for the activity component.
 * Hilt_DoorPositionSensorFirmwareUpdateActivity casts its component to this interface and calls
 * the method once to fill the activity's injected fields.
 */
package com.brabefen.luna.doorpositionsensors.ota;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
        topLevelClass = DoorPositionSensorFirmwareUpdateActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface DoorPositionSensorFirmwareUpdateActivity_GeneratedInjector {
    void injectDoorPositionSensorFirmwareUpdateActivity(DoorPositionSensorFirmwareUpdateActivity doorPositionSensorFirmwareUpdateActivity);
}

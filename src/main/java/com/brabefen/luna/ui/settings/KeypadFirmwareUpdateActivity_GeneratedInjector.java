/*
 * Entry-point interface that Hilt installs in ActivityComponent; its single method lets that
 * component inject KeypadFirmwareUpdateActivity's @Inject fields.
 */
package com.brabefen.luna.ui.settings;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = KeypadFirmwareUpdateActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface KeypadFirmwareUpdateActivity_GeneratedInjector {
  void injectKeypadFirmwareUpdateActivity(KeypadFirmwareUpdateActivity keypadFirmwareUpdateActivity);
}

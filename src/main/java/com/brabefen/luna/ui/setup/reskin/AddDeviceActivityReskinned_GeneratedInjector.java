/*
 * Declares the activity-component entry point that Hilt_AddDeviceActivityReskinned.inject() casts
 * its component to when it hands the activity over for field injection.
 */
package com.brabefen.luna.ui.setup.reskin;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = AddDeviceActivityReskinned.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface AddDeviceActivityReskinned_GeneratedInjector {
  void injectAddDeviceActivityReskinned(AddDeviceActivityReskinned addDeviceActivityReskinned);
}

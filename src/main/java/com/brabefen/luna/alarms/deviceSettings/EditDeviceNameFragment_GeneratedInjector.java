/*
 * Declares the Hilt entry point, installed in the fragment component, whose single method injects
 * dependencies into an EditDeviceNameFragment instance.
 */
package com.brabefen.luna.alarms.deviceSettings;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = EditDeviceNameFragment.class
)
@GeneratedEntryPoint
@InstallIn(value = FragmentComponent.class)
public interface EditDeviceNameFragment_GeneratedInjector {
  void injectEditDeviceNameFragment(EditDeviceNameFragment editDeviceNameFragment);
}

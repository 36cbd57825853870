/*
 * Hilt entry point installed in the fragment component; the component implements its single method
 * to inject dependencies into the given DeviceVolumeSettingsFragment instance.
 */
package com.brabefen.luna.alarms.deviceSettings;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = DeviceVolumeSettingsFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface DeviceVolumeSettingsFragment_GeneratedInjector {
  void injectDeviceVolumeSettingsFragment(DeviceVolumeSettingsFragment deviceVolumeSettingsFragment);
}

/*
 * Declares a Hilt entry point installed in the fragment component; its single method asks Hilt to
 * inject the location fragment's dependencies into the given instance.
 */
package com.brabefen.luna.alarms.devices;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = DeviceLocationFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface DeviceLocationFragment_GeneratedInjector {
  void injectDeviceLocationFragment(DeviceLocationFragment deviceLocationFragment);
}

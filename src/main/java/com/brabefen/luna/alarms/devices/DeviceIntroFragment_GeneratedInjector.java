/*
 * Declares a Hilt entry point installed in the fragment component; its single method asks Hilt to
 * inject the intro fragment's dependencies into the given instance.
 */
package com.brabefen.luna.alarms.devices;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = DeviceIntroFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface DeviceIntroFragment_GeneratedInjector {
  void injectDeviceIntroFragment(DeviceIntroFragment deviceIntroFragment);
}

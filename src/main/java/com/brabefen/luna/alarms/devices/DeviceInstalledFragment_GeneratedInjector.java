/*
 * Hilt entry-point interface installed in the fragment component; it declares the method that
 * fills a DeviceInstalledFragment with its dependencies.
 */
package com.brabefen.luna.alarms.devices;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = DeviceInstalledFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface DeviceInstalledFragment_GeneratedInjector {
  void injectDeviceInstalledFragment(DeviceInstalledFragment deviceInstalledFragment);
}

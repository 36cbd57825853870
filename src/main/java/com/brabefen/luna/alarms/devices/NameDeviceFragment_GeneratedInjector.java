/*
 * A Hilt entry point in the fragment component that supplies the device-naming fragment with its
 * injected dependencies.
 */
package com.brabefen.luna.alarms.devices;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = NameDeviceFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface NameDeviceFragment_GeneratedInjector {
  /**
   * Injects the given fragment's members from the fragment component attached to it.
   */
  void injectNameDeviceFragment(NameDeviceFragment nameDeviceFragment);
}

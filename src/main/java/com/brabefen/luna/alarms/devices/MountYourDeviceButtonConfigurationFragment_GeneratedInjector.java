/*
 * A Hilt entry point installed in the fragment component. Through it, the fragment-level injector
 * supplies the dependencies of the button-mount setup fragment.
 */
package com.brabefen.luna.alarms.devices;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = MountYourDeviceButtonConfigurationFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface MountYourDeviceButtonConfigurationFragment_GeneratedInjector {
  /**
   * Fills the given fragment's injected members. The fragment component, and so this method,
   * exists only once the fragment is attached to a Hilt-enabled host.
   */
  void injectMountYourDeviceButtonConfigurationFragment(
      MountYourDeviceButtonConfigurationFragment mountYourDeviceButtonConfigurationFragment);
}

/*
 * A Hilt entry point in the fragment component through which the hub-pairing fragment receives its
 * injected dependencies.
 */
package com.brabefen.luna.alarms.devices;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = PairingDeviceWithHubFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface PairingDeviceWithHubFragment_GeneratedInjector {
  /**
   * Injects the given fragment's members from its fragment component.
   */
  void injectPairingDeviceWithHubFragment(PairingDeviceWithHubFragment pairingDeviceWithHubFragment);
}

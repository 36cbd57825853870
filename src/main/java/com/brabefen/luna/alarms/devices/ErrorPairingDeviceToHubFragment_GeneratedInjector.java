/*
 * Declares a Dagger entry point installed in FragmentComponent. Casting the fragment's component
 * to this interface and calling its method fills the injected members of an
 * ErrorPairingDeviceToHubFragment.
 */
package com.brabefen.luna.alarms.devices;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Build-time generated injector for the fragment:
 * {@link com.brabefen.luna.alarms.devices.ErrorPairingDeviceToHubFragment com.brabefen.luna.alarms.devices.ErrorPairingDeviceToHubFragment}.
 */
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
@OriginatingElement(
    topLevelClass = ErrorPairingDeviceToHubFragment.class
)
public interface ErrorPairingDeviceToHubFragment_GeneratedInjector {
  void injectErrorPairingDeviceToHubFragment(
      ErrorPairingDeviceToHubFragment errorPairingDeviceToHubFragment);
}

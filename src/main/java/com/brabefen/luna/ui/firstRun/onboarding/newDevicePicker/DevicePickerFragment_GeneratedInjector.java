/*
 * Declares the fragment-component entry point through which a DevicePickerFragment gets its
 * injected members. Hilt_DevicePickerFragment.inject casts its component to this interface and
 * calls it once.
 */
package com.brabefen.luna.ui.firstRun.onboarding.newDevicePicker;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = DevicePickerFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface DevicePickerFragment_GeneratedInjector {
  void injectDevicePickerFragment(DevicePickerFragment devicePickerFragment);
}

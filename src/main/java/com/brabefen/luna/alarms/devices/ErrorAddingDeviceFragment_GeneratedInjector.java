/*
 * Declares the member-injection method that Hilt's FragmentComponent implements, so
 * ErrorAddingDeviceFragment gets its injected fields set when it is attached.
 */
package com.brabefen.luna.alarms.devices;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = ErrorAddingDeviceFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface ErrorAddingDeviceFragment_GeneratedInjector {
  void injectErrorAddingDeviceFragment(ErrorAddingDeviceFragment errorAddingDeviceFragment);
}

/*
 * Declares the Hilt entry point, installed in the fragment component, whose single method injects
 * dependencies into a given DisconnectDeviceFragment instance.
 */
package com.brabefen.luna.alarms.deviceSettings;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = DisconnectDeviceFragment.class
)
@GeneratedEntryPoint
@InstallIn(value = FragmentComponent.class)
public interface DisconnectDeviceFragment_GeneratedInjector {
  void injectDisconnectDeviceFragment(DisconnectDeviceFragment disconnectDeviceFragment);
}

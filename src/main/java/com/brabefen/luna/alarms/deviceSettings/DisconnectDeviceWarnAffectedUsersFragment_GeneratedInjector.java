/*
 * Declares the Hilt entry point, installed in the fragment component, whose single method injects
 * dependencies into a given DisconnectDeviceWarnAffectedUsersFragment instance once the component
 * is cast to this interface.
 */
package com.brabefen.luna.alarms.deviceSettings;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = DisconnectDeviceWarnAffectedUsersFragment.class
)
@GeneratedEntryPoint
@InstallIn(value = FragmentComponent.class)
public interface DisconnectDeviceWarnAffectedUsersFragment_GeneratedInjector {
  void injectDisconnectDeviceWarnAffectedUsersFragment(
      DisconnectDeviceWarnAffectedUsersFragment disconnectDeviceWarnAffectedUsersFragment);
}

/*
 * Hilt entry-point interface in the fragment component; its method injects dependencies into a
 * BreakInSensorTypeConfigurationFragment before the fragment uses them.
 */
package com.brabefen.luna.alarms.devices;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = BreakInSensorTypeConfigurationFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface BreakInSensorTypeConfigurationFragment_GeneratedInjector {
  void injectBreakInSensorTypeConfigurationFragment(
      BreakInSensorTypeConfigurationFragment breakInSensorTypeConfigurationFragment);
}

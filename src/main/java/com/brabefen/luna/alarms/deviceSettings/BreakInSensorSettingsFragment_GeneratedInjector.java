/*
 * Hilt entry point, installed in the fragment component, whose single method that component
 * implements so it can inject dependencies into a BreakInSensorSettingsFragment instance.
 */
package com.brabefen.luna.alarms.deviceSettings;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = BreakInSensorSettingsFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface BreakInSensorSettingsFragment_GeneratedInjector {
  void injectBreakInSensorSettingsFragment(
      BreakInSensorSettingsFragment breakInSensorSettingsFragment);
}

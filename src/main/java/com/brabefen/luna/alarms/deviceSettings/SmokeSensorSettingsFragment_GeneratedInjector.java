/*
 * Hilt entry point in the fragment component whose single method injects dependencies into a given
 * SmokeSensorSettingsFragment instance.
 */
package com.brabefen.luna.alarms.deviceSettings;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
@OriginatingElement(
    topLevelClass = SmokeSensorSettingsFragment.class
)
public interface SmokeSensorSettingsFragment_GeneratedInjector {
  void injectSmokeSensorSettingsFragment(SmokeSensorSettingsFragment smokeSensorSettingsFragment);
}

/*
 * Hilt entry point in FragmentComponent whose only method accepts a
 * BreakInSensorSensitivityFragment, letting that component inject the fragment's declared
 * dependencies when it is set up.
 */
package com.brabefen.luna.alarms.deviceSettings;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = BreakInSensorSensitivityFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface BreakInSensorSensitivityFragment_GeneratedInjector {
  void injectBreakInSensorSensitivityFragment(
      BreakInSensorSensitivityFragment breakInSensorSensitivityFragment);
}

/*
 * Declares the Hilt entry point installed in the fragment component for
 * MotionSensorSettingsFragment; calling its method fills that fragment's injected members from
 * fragment-scoped bindings.
 */
package com.brabefen.luna.alarms.deviceSettings;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = MotionSensorSettingsFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface MotionSensorSettingsFragment_GeneratedInjector {
  void injectMotionSensorSettingsFragment(MotionSensorSettingsFragment motionSensorSettingsFragment);
}

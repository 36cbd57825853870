/*
 * Declares the Hilt entry point installed in the fragment component for SensorContactModeFragment;
 * calling its method fills that fragment's injected members from fragment-scoped bindings.
 */
package com.brabefen.luna.alarms.deviceSettings;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = SensorContactModeFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface SensorContactModeFragment_GeneratedInjector {
  void injectSensorContactModeFragment(SensorContactModeFragment sensorContactModeFragment);
}

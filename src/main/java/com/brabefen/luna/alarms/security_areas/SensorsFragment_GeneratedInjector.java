/*
 * Hilt entry point, installed in the fragment component, whose one method fills the injected
 * members of a SensorsFragment instance.
 */
package com.brabefen.luna.alarms.security_areas;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = SensorsFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface SensorsFragment_GeneratedInjector {
  void injectSensorsFragment(SensorsFragment sensorsFragment);
}

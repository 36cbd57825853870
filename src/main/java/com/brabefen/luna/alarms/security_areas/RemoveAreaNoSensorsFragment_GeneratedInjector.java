/*
 * Declares a Hilt entry point installed in the fragment component, whose one method lets that
 * component inject dependencies into a RemoveAreaNoSensorsFragment.
 */
package com.brabefen.luna.alarms.security_areas;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = RemoveAreaNoSensorsFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface RemoveAreaNoSensorsFragment_GeneratedInjector {
  void injectRemoveAreaNoSensorsFragment(RemoveAreaNoSensorsFragment removeAreaNoSensorsFragment);
}

/*
 * Hilt entry point installed in the fragment component; its single method performs member
 * injection into a given SelectSensorsFragment, which the OriginatingElement annotation links
 * back.
 */
package com.brabefen.luna.alarms.security_areas;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = SelectSensorsFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface SelectSensorsFragment_GeneratedInjector {
  void injectSelectSensorsFragment(SelectSensorsFragment selectSensorsFragment);
}

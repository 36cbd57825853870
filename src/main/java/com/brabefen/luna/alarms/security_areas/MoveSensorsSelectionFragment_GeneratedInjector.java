package com.brabefen.luna.alarms.security_areas;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Hilt entry point that injects fields into MoveSensorsSelectionFragment within the fragment
 * component.
 */
@OriginatingElement(
    topLevelClass = MoveSensorsSelectionFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface MoveSensorsSelectionFragment_GeneratedInjector {
  void injectMoveSensorsSelectionFragment(MoveSensorsSelectionFragment moveSensorsSelectionFragment);
}

package com.brabefen.luna.alarms.devices;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Hilt entry point that injects fields into SetupKeypadFragment within the fragment
 * component.
 */
@OriginatingElement(
    topLevelClass = SetupKeypadFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface SetupKeypadFragment_GeneratedInjector {
  void injectSetupKeypadFragment(SetupKeypadFragment setupKeypadFragment);
}

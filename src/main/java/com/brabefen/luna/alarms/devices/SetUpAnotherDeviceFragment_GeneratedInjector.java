package com.brabefen.luna.alarms.devices;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Hilt entry point that injects fields into SetUpAnotherDeviceFragment within the fragment
 * component.
 */
@OriginatingElement(
    topLevelClass = SetUpAnotherDeviceFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface SetUpAnotherDeviceFragment_GeneratedInjector {
  void injectSetUpAnotherDeviceFragment(SetUpAnotherDeviceFragment setUpAnotherDeviceFragment);
}

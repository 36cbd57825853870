/*
 * Declares the Hilt entry point through which the fragment component fills
 * MoveDeviceToAnotherSecurityAreaFragment's injected fields.
 */
package com.brabefen.luna.alarms.security_areas;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Hilt entry point that injects fields into MoveDeviceToAnotherSecurityAreaFragment within the fragment
 * component.
 */
@OriginatingElement(
    topLevelClass = MoveDeviceToAnotherSecurityAreaFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface MoveDeviceToAnotherSecurityAreaFragment_GeneratedInjector {
  /**
   * The component implements this and fills the given fragment's injected fields.
   */
  void injectMoveDeviceToAnotherSecurityAreaFragment(MoveDeviceToAnotherSecurityAreaFragment moveDeviceToAnotherSecurityAreaFragment);
}

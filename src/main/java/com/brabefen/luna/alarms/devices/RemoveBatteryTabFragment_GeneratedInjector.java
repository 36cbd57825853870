/*
 * A Hilt entry point in the fragment component that injects the battery-tab removal fragment's
 * dependencies.
 */
package com.brabefen.luna.alarms.devices;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = RemoveBatteryTabFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface RemoveBatteryTabFragment_GeneratedInjector {
  /**
   * Fills the given fragment's injected members from its fragment component.
   */
  void injectRemoveBatteryTabFragment(RemoveBatteryTabFragment removeBatteryTabFragment);
}

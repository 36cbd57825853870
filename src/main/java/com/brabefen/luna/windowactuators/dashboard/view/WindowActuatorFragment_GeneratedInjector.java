/*
 * Entry point that the fragment's Hilt component exposes, so Hilt_WindowActuatorFragment.inject
 * can cast the component to it and fill a WindowActuatorFragment's injected members.
 */
package com.brabefen.luna.windowactuators.dashboard.view;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(topLevelClass = WindowActuatorFragment.class)
@InstallIn(FragmentComponent.class)
@GeneratedEntryPoint
public interface WindowActuatorFragment_GeneratedInjector {
  void injectWindowActuatorFragment(WindowActuatorFragment windowActuatorFragment);
}

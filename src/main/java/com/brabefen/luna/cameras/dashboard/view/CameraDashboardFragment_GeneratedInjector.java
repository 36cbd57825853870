/*
 * Entry point that Hilt installs in the fragment component so that component can inject
 * dependencies into a CameraDashboardFragment.
 */
package com.brabefen.luna.cameras.dashboard.view;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
@OriginatingElement(topLevelClass = CameraDashboardFragment.class)
public interface CameraDashboardFragment_GeneratedInjector {
  /**
   * Called from the base fragment's inject method, which runs it at most once per fragment
   * instance.
   */
  void injectCameraDashboardFragment(CameraDashboardFragment cameraDashboardFragment);
}

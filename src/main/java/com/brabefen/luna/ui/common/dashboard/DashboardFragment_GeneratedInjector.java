/*
 * Hilt entry point installed in the fragment component. Hilt_DashboardFragment casts its component
 * to this interface and calls injectDashboardFragment to run the fragment's member injection.
 */
package com.brabefen.luna.ui.common.dashboard;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = DashboardFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface DashboardFragment_GeneratedInjector {
  void injectDashboardFragment(DashboardFragment dashboardFragment);
}

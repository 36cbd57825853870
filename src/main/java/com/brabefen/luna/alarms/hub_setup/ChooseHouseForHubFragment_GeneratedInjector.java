/*
 * Hilt entry point whose injectChooseHouseForHubFragment fills ChooseHouseForHubFragment's
 * injected members from the FragmentComponent it is installed in.
 */
package com.brabefen.luna.alarms.hub_setup;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = ChooseHouseForHubFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface ChooseHouseForHubFragment_GeneratedInjector {
  void injectChooseHouseForHubFragment(ChooseHouseForHubFragment chooseHouseForHubFragment);
}

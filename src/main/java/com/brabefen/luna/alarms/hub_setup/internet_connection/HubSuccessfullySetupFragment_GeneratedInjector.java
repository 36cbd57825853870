/*
 * Entry point installed in FragmentComponent. Casting a fragment's component to this interface
 * gives the single method that fills HubSuccessfullySetupFragment's injected fields.
 */
package com.brabefen.luna.alarms.hub_setup.internet_connection;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = HubSuccessfullySetupFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface HubSuccessfullySetupFragment_GeneratedInjector {
  void injectHubSuccessfullySetupFragment(HubSuccessfullySetupFragment fragment);
}

/*
 * Declares the entry point through which the fragment component injects a ChooseHubFragment;
 * Hilt_ChooseHubFragment casts its component to this type and calls it once on attach.
 */
package com.brabefen.luna.alarms.devices.choosehub;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
@OriginatingElement(
    topLevelClass = ChooseHubFragment.class
)
public interface ChooseHubFragment_GeneratedInjector {
  void injectChooseHubFragment(ChooseHubFragment chooseHubFragment);
}

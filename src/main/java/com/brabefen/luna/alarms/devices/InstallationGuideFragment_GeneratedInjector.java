/*
 * Dagger entry point installed in Hilt's FragmentComponent, through which
 * InstallationGuideFragment has its fields injected.
 */
package com.brabefen.luna.alarms.devices;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@InstallIn(FragmentComponent.class)
@OriginatingElement(
    topLevelClass = InstallationGuideFragment.class
)
@GeneratedEntryPoint
public interface InstallationGuideFragment_GeneratedInjector {
  /**
   * Fills the injected fields of the given fragment from the fragment component.
   */
  void injectInstallationGuideFragment(InstallationGuideFragment installationGuideFragment);
}

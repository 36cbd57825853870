/*
 * Declares a Hilt entry point, installed in the fragment component, whose one method performs
 * field injection on an InstallationInstructionsFragment.
 */
package com.brabefen.luna.alarms.deviceSettings;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Generated entry point
 */
@OriginatingElement(
    topLevelClass = InstallationInstructionsFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface InstallationInstructionsFragment_GeneratedInjector {
  void injectInstallationInstructionsFragment(
      InstallationInstructionsFragment installationInstructionsFragment);
}

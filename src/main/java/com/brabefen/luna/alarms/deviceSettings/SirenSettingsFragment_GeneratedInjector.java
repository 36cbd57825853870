/*
 * Hilt entry point installed in the fragment component; its single method fills the injected
 * dependencies of a SirenSettingsFragment instance.
 */
package com.brabefen.luna.alarms.deviceSettings;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
@OriginatingElement(
    topLevelClass = SirenSettingsFragment.class
)
public interface SirenSettingsFragment_GeneratedInjector {
  void injectSirenSettingsFragment(SirenSettingsFragment sirenSettingsFragment);
}

package com.brabefen.luna.alarms.security_areas;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Hilt entry point that injects fields into VolumeSettingsFragment within the fragment
 * component.
 */
@OriginatingElement(
    topLevelClass = VolumeSettingsFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface VolumeSettingsFragment_GeneratedInjector {
  void injectVolumeSettingsFragment(VolumeSettingsFragment volumeSettingsFragment);
}

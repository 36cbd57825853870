package com.brabefen.luna.alarms.security_areas;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Hilt entry point that injects fields into SecurityAreaSettingsFragment within the fragment
 * component.
 */
@OriginatingElement(
    topLevelClass = SecurityAreaSettingsFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface SecurityAreaSettingsFragment_GeneratedInjector {
  void injectSecurityAreaSettingsFragment(SecurityAreaSettingsFragment securityAreaSettingsFragment);
}

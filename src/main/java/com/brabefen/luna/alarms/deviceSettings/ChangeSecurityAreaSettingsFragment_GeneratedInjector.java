/*
 * Hilt entry point installed in the fragment component, whose one method that component implements
 * to inject dependencies into a ChangeSecurityAreaSettingsFragment instance passed as its
 * argument.
 */
package com.brabefen.luna.alarms.deviceSettings;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = ChangeSecurityAreaSettingsFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface ChangeSecurityAreaSettingsFragment_GeneratedInjector {
  void injectChangeSecurityAreaSettingsFragment(
      ChangeSecurityAreaSettingsFragment changeSecurityAreaSettingsFragment);
}

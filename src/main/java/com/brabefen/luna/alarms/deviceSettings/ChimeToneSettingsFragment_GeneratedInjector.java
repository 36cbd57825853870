/*
 * Hilt entry point installed in the fragment component; the component implements its single method
 * to inject dependencies into the ChimeToneSettingsFragment instance it receives.
 */
package com.brabefen.luna.alarms.deviceSettings;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = ChimeToneSettingsFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface ChimeToneSettingsFragment_GeneratedInjector {
  void injectChimeToneSettingsFragment(ChimeToneSettingsFragment chimeToneSettingsFragment);
}

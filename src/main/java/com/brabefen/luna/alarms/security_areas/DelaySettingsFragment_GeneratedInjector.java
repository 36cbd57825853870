package com.brabefen.luna.alarms.security_areas;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Generated entry point for an @AndroidEntryPoint fragment.
 * <p>
 * Hilt internal use only.
 */
@InstallIn(FragmentComponent.class)
@OriginatingElement(
    topLevelClass = DelaySettingsFragment.class
)
@GeneratedEntryPoint
public interface DelaySettingsFragment_GeneratedInjector {
  /**
   * Hilt fills DelaySettingsFragment's injected members from the fragment component.
   * Hilt_DelaySettingsFragment.inject calls this at most once per instance.
   */
  void injectDelaySettingsFragment(DelaySettingsFragment delaySettingsFragment);
}

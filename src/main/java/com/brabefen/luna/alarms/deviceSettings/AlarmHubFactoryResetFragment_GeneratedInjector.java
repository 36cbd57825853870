/*
 * Declares the hook through which the fragment component injects dependencies into
 * AlarmHubFactoryResetFragment.
 */
package com.brabefen.luna.alarms.deviceSettings;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = AlarmHubFactoryResetFragment.class
)
@InstallIn(FragmentComponent.class)
@GeneratedEntryPoint
public interface AlarmHubFactoryResetFragment_GeneratedInjector {
  /**
   * Fills the fragment's injected members, which must not be read before this call.
   */
  void injectAlarmHubFactoryResetFragment(AlarmHubFactoryResetFragment alarmHubFactoryResetFragment);
}

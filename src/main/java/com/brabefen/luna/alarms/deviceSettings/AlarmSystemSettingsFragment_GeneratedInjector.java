/*
 * Hilt entry point installed in FragmentComponent; its lone method takes an
 * AlarmSystemSettingsFragment so that component can inject the fragment's dependencies into it.
 */
package com.brabefen.luna.alarms.deviceSettings;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = AlarmSystemSettingsFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface AlarmSystemSettingsFragment_GeneratedInjector {
  void injectAlarmSystemSettingsFragment(AlarmSystemSettingsFragment alarmSystemSettingsFragment);
}

/*
 * Hilt entry point in the fragment component; Hilt_AlarmTriggeredFragment casts its component to
 * this interface and calls it once to fill AlarmTriggeredFragment's injected members.
 */
package com.brabefen.luna.alarms.armDisarm;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = AlarmTriggeredFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface AlarmTriggeredFragment_GeneratedInjector {
  void injectAlarmTriggeredFragment(AlarmTriggeredFragment alarmTriggeredFragment);
}

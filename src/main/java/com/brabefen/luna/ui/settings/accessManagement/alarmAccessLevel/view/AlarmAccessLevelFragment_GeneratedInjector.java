package com.brabefen.luna.ui.settings.accessManagement.alarmAccessLevel.view;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Entry point on the fragment component. Hilt_AlarmAccessLevelFragment casts its component to this
 * type to inject the fragment.
 */
@OriginatingElement(
    topLevelClass = AlarmAccessLevelFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface AlarmAccessLevelFragment_GeneratedInjector {
  void injectAlarmAccessLevelFragment(AlarmAccessLevelFragment alarmAccessLevelFragment);
}

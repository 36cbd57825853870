/*
 * Declares the entry point through which the fragment component injects
 * AlarmAccessScheduleFragment. Hilt_AlarmAccessScheduleFragment.inject casts its generated
 * component to this interface and calls the method.
 */
package com.brabefen.luna.ui.settings.accessManagement.alarmaccessschedule.view;

import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Installed in FragmentComponent, so Fragment components can inject AlarmAccessScheduleFragment through this method.
 */
@OriginatingElement(
    topLevelClass = AlarmAccessScheduleFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface AlarmAccessScheduleFragment_GeneratedInjector {
  /**
   * Reached only through inject, which checks the injected flag first, so each fragment instance
   * is injected once.
   */
  void injectAlarmAccessScheduleFragment(AlarmAccessScheduleFragment alarmAccessScheduleFragment);
}

/*
 * Hilt entry-point interface installed in the fragment component; it declares the method that
 * injects the dependencies of an AlarmHubInstalledCheckFragment.
 */
package com.brabefen.luna.alarms.devices;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = AlarmHubInstalledCheckFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface AlarmHubInstalledCheckFragment_GeneratedInjector {
  void injectAlarmHubInstalledCheckFragment(
      AlarmHubInstalledCheckFragment alarmHubInstalledCheckFragment);
}

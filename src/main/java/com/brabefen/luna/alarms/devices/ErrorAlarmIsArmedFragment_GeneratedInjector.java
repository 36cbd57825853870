/*
 * Declares a Dagger entry point installed in FragmentComponent. When that component is cast to
 * this interface and its method is called, it fills the injected members of an
 * ErrorAlarmIsArmedFragment.
 */
package com.brabefen.luna.alarms.devices;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Build-time generated injector for the fragment:
 * {@link com.brabefen.luna.alarms.devices.ErrorAlarmIsArmedFragment com.brabefen.luna.alarms.devices.ErrorAlarmIsArmedFragment}.
 */
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
@OriginatingElement(
    topLevelClass = ErrorAlarmIsArmedFragment.class
)
public interface ErrorAlarmIsArmedFragment_GeneratedInjector {
  void injectErrorAlarmIsArmedFragment(ErrorAlarmIsArmedFragment errorAlarmIsArmedFragment);
}

/*
 * Declares the Hilt entry point, installed in FragmentComponent, that
 * Hilt_AlarmNetworkSettingsFragment casts its component to in order to call
 * injectAlarmNetworkSettingsFragment and fill the fragment's injected members.
 */
package com.brabefen.luna.alarms.deviceSettings.network;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = AlarmNetworkSettingsFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface AlarmNetworkSettingsFragment_GeneratedInjector {
    /** Injects the dependencies for the class. */
    void injectAlarmNetworkSettingsFragment(AlarmNetworkSettingsFragment fragment);
}

/*
 * Activity-component entry point whose single method injects a WaWifiSwitchActivity.
 * Hilt_WaWifiSwitchActivity.inject() casts its component to this type to call it.
 */
package com.brabefen.luna.windowactuators.wifiswitch;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = WaWifiSwitchActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface WaWifiSwitchActivity_GeneratedInjector {
  void injectWaWifiSwitchActivity(WaWifiSwitchActivity waWifiSwitchActivity);
}

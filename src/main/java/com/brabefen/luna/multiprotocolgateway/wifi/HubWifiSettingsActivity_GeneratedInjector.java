/*
 * Entry point in the activity component that Hilt_HubWifiSettingsActivity.inject casts its
 * component to, then calls to fill the activity's injected members.
 */
package com.brabefen.luna.multiprotocolgateway.wifi;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = HubWifiSettingsActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface HubWifiSettingsActivity_GeneratedInjector {
  void injectHubWifiSettingsActivity(HubWifiSettingsActivity hubWifiSettingsActivity);
}

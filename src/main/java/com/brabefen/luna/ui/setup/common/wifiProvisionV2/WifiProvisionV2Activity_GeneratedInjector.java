/*
 * Entry point installed in the activity component; Hilt_WifiProvisionV2Activity casts its
 * component to this interface and calls injectWifiProvisionV2Activity to fill the activity's
 * injected fields.
 */
package com.brabefen.luna.ui.setup.common.wifiProvisionV2;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = WifiProvisionV2Activity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface WifiProvisionV2Activity_GeneratedInjector {
  void injectWifiProvisionV2Activity(WifiProvisionV2Activity wifiProvisionV2Activity);
}

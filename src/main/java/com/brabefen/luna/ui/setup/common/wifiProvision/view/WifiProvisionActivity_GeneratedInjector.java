/*
 * Declares a members-injection method for WifiProvisionActivity, installed in Hilt's
 * ActivityComponent, so that component can fill that activity's injected fields.
 */
package com.brabefen.luna.ui.setup.common.wifiProvision.view;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = WifiProvisionActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface WifiProvisionActivity_GeneratedInjector {
  void injectWifiProvisionActivity(WifiProvisionActivity wifiProvisionActivity);
}

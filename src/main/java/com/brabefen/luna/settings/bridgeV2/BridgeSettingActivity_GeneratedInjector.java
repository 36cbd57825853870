/*
 * Hilt entry point in the activity component: casting that component to this interface and calling
 * its method injects the dependencies of a BridgeSettingActivity.
 */
package com.brabefen.luna.settings.bridgeV2;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = BridgeSettingActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface BridgeSettingActivity_GeneratedInjector {
  void injectBridgeSettingActivity(BridgeSettingActivity bridgeSettingActivity);
}

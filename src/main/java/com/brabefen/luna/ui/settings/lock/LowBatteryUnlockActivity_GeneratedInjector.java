/*
 * Declares the Hilt entry point in the activity component through which LowBatteryUnlockActivity
 * gets its fields injected; its single method takes the activity to fill.
 */
package com.brabefen.luna.ui.settings.lock;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = LowBatteryUnlockActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface LowBatteryUnlockActivity_GeneratedInjector {
  void injectLowBatteryUnlockActivity(LowBatteryUnlockActivity lowBatteryUnlockActivity);
}

/*
 * Declares the injection method that the activity component must implement to fill a
 * StartWifiSetupActivity's injected fields.
 */
package com.brabefen.luna.ui.setup.setupWifi;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
@OriginatingElement(
    topLevelClass = StartWifiSetupActivity.class
)
public interface StartWifiSetupActivity_GeneratedInjector {
  void injectStartWifiSetupActivity(StartWifiSetupActivity startWifiSetupActivity);
}

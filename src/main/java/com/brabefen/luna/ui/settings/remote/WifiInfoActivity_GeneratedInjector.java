/*
 * Entry point implemented by the activity component. Hilt_WifiInfoActivity.inject() casts the
 * component to this interface to fill WifiInfoActivity's fields.
 */
package com.brabefen.luna.ui.settings.remote;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = WifiInfoActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface WifiInfoActivity_GeneratedInjector {
  void injectWifiInfoActivity(WifiInfoActivity wifiInfoActivity);
}
